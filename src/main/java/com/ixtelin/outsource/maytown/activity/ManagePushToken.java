/*
 * Gson type token capturing MsgBean<PushBean>, the generic wrapper type a push settings reply is
 * parsed into.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.PushBean;

/**
 * push设置结果类型token
 * 
 */
class ManagePushToken extends TypeToken<MsgBean<PushBean>> {

	final ManagePushActivity activity;

	ManagePushToken(ManagePushActivity activity) {
		this.activity = activity;
	}
}

/*
 * Captures MsgBean<Share> as a Gson TypeToken, so ShareActivity can parse the server's share
 * reply.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.Share;

class ShareBeanTypeToken extends TypeToken<MsgBean<Share>> {
	final ShareActivity activity;

	ShareBeanTypeToken(ShareActivity activity) {
		this.activity = activity;
	}
}

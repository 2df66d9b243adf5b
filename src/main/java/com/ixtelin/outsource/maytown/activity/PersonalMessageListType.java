/*
 * TypeToken subclass that keeps ResultListBean<MessageBean> readable to Gson at run time.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

/**
 * Gson type ResultListBean<MessageBean> for PersonalMsgActivity's replies.
 */
class PersonalMessageListType extends TypeToken<ResultListBean<MessageBean>> {
	final PersonalMsgActivity activity;

	PersonalMessageListType(PersonalMsgActivity activity) {
		this.activity = activity;
	}
}

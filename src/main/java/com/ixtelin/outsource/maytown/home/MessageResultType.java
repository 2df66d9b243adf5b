/*
 * Gson type token for ResultListBean<MessageBean>, which MessageFragment.onRequestResult uses to
 * parse each page of messages.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class MessageResultType extends
		TypeToken<ResultListBean<MessageBean>> {
	final MessageFragment fragment;

	MessageResultType(MessageFragment fragment) {
		this.fragment = fragment;
	}
}

/*
 * Captures MsgBean<SlideAdBean> as a Gson TypeToken, so WebviewActivity can parse a single wrapped
 * slide ad.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.SlideAdBean;

class SlideAdTypeToken extends TypeToken<MsgBean<SlideAdBean>> {
	final WebviewActivity activity;

	SlideAdTypeToken(WebviewActivity activity) {
		this.activity = activity;
	}
}

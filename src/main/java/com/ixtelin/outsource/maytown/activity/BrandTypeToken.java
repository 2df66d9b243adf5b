/*
 * Captures MsgBean<BrandBean> as a Gson TypeToken, so BrandActivity can parse a single wrapped
 * brand from JSON.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.MsgBean;

class BrandTypeToken extends TypeToken<MsgBean<BrandBean>> {
	final BrandActivity activity;

	BrandTypeToken(BrandActivity activity) {
		this.activity = activity;
	}
}

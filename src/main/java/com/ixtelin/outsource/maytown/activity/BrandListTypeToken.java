/*
 * Captures ResultListBean<BrandBean> as a Gson TypeToken, so BrandActivity can parse a JSON reply
 * into a list of brands.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class BrandListTypeToken extends TypeToken<ResultListBean<BrandBean>> {
	final BrandActivity activity;

	BrandListTypeToken(BrandActivity activity) {
		this.activity = activity;
	}
}

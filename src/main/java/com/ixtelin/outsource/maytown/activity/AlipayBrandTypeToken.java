/*
 * Captures the generic type ResultListBean<BrandBean> as a Gson TypeToken, so a JSON reply can be
 * parsed into a brand list for AlipayConfirmActivity.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class AlipayBrandTypeToken extends TypeToken<ResultListBean<BrandBean>> {
	final AlipayConfirmActivity activity;

	AlipayBrandTypeToken(AlipayConfirmActivity activity) {
		this.activity = activity;
	}
}

/*
 * Captures MsgBean<GoodsBean> as a Gson TypeToken, so GoodsDetailActivity can parse a single
 * wrapped goods item.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.MsgBean;

class GoodsTypeToken extends TypeToken<MsgBean<GoodsBean>> {
	final GoodsDetailActivity activity;

	GoodsTypeToken(GoodsDetailActivity activity) {
		this.activity = activity;
	}
}

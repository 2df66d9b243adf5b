/*
 * Captures ResultListBean<CommentBean> as a Gson TypeToken, so GoodsDetailActivity can parse a
 * JSON comment list.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.CommentBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class CommentListTypeToken extends TypeToken<ResultListBean<CommentBean>> {
	final GoodsDetailActivity activity;

	CommentListTypeToken(GoodsDetailActivity activity) {
		this.activity = activity;
	}
}

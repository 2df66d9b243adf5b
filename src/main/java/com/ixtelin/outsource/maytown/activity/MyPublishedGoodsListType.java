/*
 * TypeToken subclass that keeps ResultListBean<GoodsBean> intact at run time so Gson can parse the
 * goods list.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

/**
 * Gson type ResultListBean<GoodsBean> for MyPublishedActivity's replies.
 */
class MyPublishedGoodsListType extends TypeToken<ResultListBean<GoodsBean>> {
	final MyPublishedActivity activity;

	MyPublishedGoodsListType(MyPublishedActivity activity) {
		this.activity = activity;
	}
}

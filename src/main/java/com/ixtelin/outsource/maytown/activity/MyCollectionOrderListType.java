/*
 * Lets Gson see ResultListBean<Order> with its type argument intact at run time; the activity is
 * only stored.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;

/**
 * Gson type ResultListBean<Order> for MyCollectionActivity's replies.
 */
class MyCollectionOrderListType extends TypeToken<ResultListBean<Order>> {
	final MyCollectionActivity activity;

	MyCollectionOrderListType(MyCollectionActivity activity) {
		this.activity = activity;
	}
}

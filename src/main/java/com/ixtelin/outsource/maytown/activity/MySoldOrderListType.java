/*
 * TypeToken subclass that keeps the Order argument of ResultListBean so Gson can parse the sold
 * orders.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;

/**
 * Gson type ResultListBean<Order> for MySoldActivity's replies.
 */
class MySoldOrderListType extends TypeToken<ResultListBean<Order>> {
	final MySoldActivity activity;

	MySoldOrderListType(MySoldActivity activity) {
		this.activity = activity;
	}
}

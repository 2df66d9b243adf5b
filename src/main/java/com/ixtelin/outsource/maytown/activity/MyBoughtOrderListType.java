/*
 * Subclassing TypeToken keeps the generic argument Order at run time, which Gson needs to build
 * the list items.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;

/**
 * Gson type ResultListBean<Order> for MyBoughtActivity's replies.
 */
class MyBoughtOrderListType extends TypeToken<ResultListBean<Order>> {
	final MyBoughtActivity activity;

	MyBoughtOrderListType(MyBoughtActivity activity) {
		this.activity = activity;
	}
}

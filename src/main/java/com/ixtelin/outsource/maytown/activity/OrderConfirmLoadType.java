/*
 * TypeToken subclass that keeps the Order argument of MsgBean for Gson at run time.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.Order;

/**
 * Gson type MsgBean<Order> for OrderConfirmActivity's replies.
 */
class OrderConfirmLoadType extends TypeToken<MsgBean<Order>> {
	final OrderConfirmActivity activity;

	OrderConfirmLoadType(OrderConfirmActivity activity) {
		this.activity = activity;
	}
}

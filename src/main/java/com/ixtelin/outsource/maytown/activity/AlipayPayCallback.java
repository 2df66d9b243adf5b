/*
 * Dialog listener whose confirm starts payment of the activity's current order. It passes the
 * order number and the order price turned into text by appending it to a StringBuilder; cancel
 * does nothing.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class AlipayPayCallback implements DialogUtil.DialogActionListener {
	final AlipayConfirmActivity activity;

	AlipayPayCallback(AlipayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
        activity.pay(activity.order.getOrder_no(), new StringBuilder().append(activity.order.getOrder_price()).toString());
	}

	@Override
	public void onCancel() {
		
	}
}

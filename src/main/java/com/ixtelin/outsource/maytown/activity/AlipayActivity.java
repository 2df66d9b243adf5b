/*
 * Starts a payment for an order and turns the service's result code into a call to a success hook
 * or a failure hook.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.pay.PayMessage;

import payservice.PayService;

/**
 * 支付宝支付: pay asks the payment service off the main thread; its answer comes back as a
 * PayMessage through PayMessageCenter and ends in onPaySuccess or onPayFailed.
 */
public class AlipayActivity extends BaseActivity {

	public void pay(final String orderNo, final String price) {
		// The payment runs on a worker thread, so its result reaches the activity only as a
		// message handed to addListener, never as a return value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayMessage msg = new PayMessage();
				msg.resultCode = PayService.pay(orderNo, price);
				addListener(msg);
			}
		}).start();
	}

	@Override
	protected void onPayMessage(PayMessage msg) {
		// Only PayService.PAID counts as success; every other code goes to onPayFailed, and that
		// code is not passed on.
		if (msg.resultCode == PayService.PAID) {
			onPaySuccess(msg.resultCode);
		} else {
			onPayFailed();
		}
	}

	/**
	 * Both hooks are empty here, so a subclass that needs to react to the outcome must override
	 * them.
	 */
	public void onPaySuccess(int resultCode) {
	}

	public void onPayFailed() {
	}
}

package com.ixtelin.outsource.maytown.activity;

import com.alipay.sdk.app.PayTask;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.pay.PayMessage;

/**
 * 支付宝支付: pay asks the payment service off the main thread; its answer comes back as a
 * PayMessage through PayMessageCenter and ends in onPaySuccess (status 9000) or onPayFailed.
 */
public class AlipayActivity extends BaseActivity {

	public void pay(final String orderNo, final String price) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(AlipayActivity.this).pay("out_trade_no=\"" + orderNo
						+ "\"&total_fee=\"" + price + "\"");
				PayMessage msg = new PayMessage();
				msg.resultCode = Integer.parseInt(result.substring(result.indexOf('{') + 1,
						result.indexOf('}')));
				addListener(msg);
			}
		}).start();
	}

	@Override
	protected void onPayMessage(PayMessage msg) {
		if (msg.resultCode == 9000) {
			onPaySuccess(msg.resultCode);
		} else {
			onPayFailed();
		}
	}

	public void onPaySuccess(int resultCode) {
	}

	public void onPayFailed() {
	}
}

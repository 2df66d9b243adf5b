/*
 * Shows a payment confirmation screen for an Order passed as extra_order and builds on
 * AlipayActivity for payment. The pay button opens a confirm dialog with an AlipayPayCallback
 * bound to this activity, and the other button opens MyBoughtActivity. Payment outcomes arrive
 * through onPaySuccess and onPayFailed, which only show a toast.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class AlipayConfirmActivity extends AlipayActivity implements View.OnClickListener {
	Order order;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_alipay_confirm);

		// Runs after setContentView because it looks up the buttons.
		initHandler();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initHandler() {
		
		order = (Order) getIntent().getSerializableExtra("extra_order");
		
		findViewById(R.id.tv_pay_btn).setOnClickListener(this);
		findViewById(R.id.tv_check_order).setOnClickListener(this);
	
	}
	
	public void initHttpManager() {
		// Request code 8198 routes the brand list response to onRequestResult.
		new MaytownApiClient( this).loadBrands(new HttpCallback(8198));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRequestResult(int requestCode, Object arg1, String callbackMsg) {
		super.onRequestResult(requestCode, arg1, callbackMsg);
		if (requestCode == 8198) {
			// Parse errors are caught and printed, so a bad response leaves the screen unchanged.
			try {
				ResultListBean resultListBean = JsonUtils.fromJson(callbackMsg, new AlipayBrandTypeToken( this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPaySuccess(int resultCode) {
		ToastUtil.show( this, "支付成功");
		
	}

	@Override
	public void onPayFailed() {
		ToastUtil.show( this, "支付失败");
	}

	@Override
	protected void onHttpFailure(int requestCode) {
		super.onHttpFailure(requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_order:
			Intent intent = new Intent( this, MyBoughtActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_pay_btn:
			DialogUtil.showConfirmDialog( this, "是否去支付", getString(R.string.common_confirm), getString(R.string.common_cancel), new AlipayPayCallback( this));
			break;
		}
	}
}

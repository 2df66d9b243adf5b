package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

/**
 * Reuses the SMS verification flow of its parent. Once that flow reaches onCodeVerified, the password
 * reset is sent with the inherited mobile and password.
 */
public class FindBackPsdActivity extends SmsVerifyActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_back_psd);
		setTitleWithLeft(getString(R.string.find_back_psd), R.drawable.icon_nav_back);
		requestCode = 4101;
		bindViews();
	}

	@Override
	protected void onRequestResult(int requestCode, Object result, String rawData) {
		super.onRequestResult(requestCode, result, rawData);
		switch (requestCode) {
		case 4100: {
			dismissProgress();
			ToastUtil.show(this, getString(R.string.toast_retrieve_psd_success));
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCodeVerified() {
		super.onCodeVerified();
		requestFindPassword();
	}

	private void requestFindPassword() {
		showProgress(null);
		// Request code 4100 must match the case in onRequestResult, which closes the screen on
		// success.
		new MaytownApiClient(this).findPassword(mobile, password, new HttpCallback(4100));
	}
}

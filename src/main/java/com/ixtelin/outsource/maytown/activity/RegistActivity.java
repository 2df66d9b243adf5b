/*
 * Registration screen built on SmsVerifyActivity: the parent handles SMS code entry, and once the
 * code is verified onCodeVerified sends the register request with the inherited mobile, password
 * and invite code fields. The reply comes back in onRequestResult under tag 4099. A parsed user is
 * saved, a message goes to the callback kept in CallbackHolder, and the screen closes. Any other
 * outcome shows an error toast.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class RegistActivity extends SmsVerifyActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		setTitleWithLeft(getString(R.string.regist), R.drawable.icon_nav_back);
		requestCode = 4098;
		bindViews();
		findViewById(R.id.text_regist_agreement).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_regist_agreement:
			Intent agreementIntent = new Intent(this, WebviewActivity.class);
			agreementIntent.putExtra("webview_type", 2);
			startActivity(agreementIntent);
			break;
		}
	}

	@Override
	protected void onRequestResult(int type, Object extra, String json) {
		// The parent is called first so SmsVerifyActivity still sees every reply; this class acts
		// only on 4099, the tag passed in requestRegist. The error toast is reached both when
		// parsing gives null and when the bean holds no user.
		super.onRequestResult(type, extra, json);
		if (type == 4099) {
			dismissProgress();
			MsgBean<User> bean = JsonUtils.fromJson(json, new RegistUserTypeToken(RegistActivity.this));
			if (bean != null) {
				User user = bean.getResults();
				LogUtil.debug("onDataSuccess user = " + user);
				if (user != null) {
					saveUserInfo(user);
					sendSuccessMessage();
					finishRegist();
					return;
				}
			}
			ToastUtil.show(RegistActivity.this, getString(R.string.toast_regist_wrong));
		}
	}

	private void finishRegist() {
		finish();
	}

	private void sendSuccessMessage() {
		// The message is handed to the callback directly rather than posted through a Handler, so
		// handleMessage runs at once on this thread; with no callback registered nothing is sent.
		Message message = Message.obtain();
		message.what = 554766617;
		Handler.Callback callback = CallbackHolder.getInstance().getCallback();
		if (callback != null)
			callback.handleMessage(message);
	}

	@Override
	protected void onCodeVerified() {
		super.onCodeVerified();
		requestRegist();
	}

	private void requestRegist() {
		// Pairs with dismissProgress in the 4099 branch of onRequestResult.
		showProgress(null);
		MaytownApiClient client = new MaytownApiClient(this);
		client.register(mobile, password, inviteCode, new HttpCallback(4099));
	}
}

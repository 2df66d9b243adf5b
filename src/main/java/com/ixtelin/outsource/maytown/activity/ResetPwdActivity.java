/*
 * Lets the user change the password. updatePassword checks the three fields in a fixed order and
 * stops at the first failure with a toast, then sends the request under tag 12304. initViews calls
 * loadUserInfo before the next button is connected, and the request uses the inherited userId. A
 * successful reply opens the login screen.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psd);
		setTitleWithLeft(getString(R.string.setup_reset_pwd), R.drawable.icon_nav_back);
		initViews();
	}

	private void initViews() {
		loadUserInfo();
		oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_new_pwd_too);
		findViewById(R.id.text_next).setOnClickListener(this);
	}

	/**
	 * 12304 is the tag from updatePassword(). On success the user is sent to the login screen and
	 * this screen closes.
	 */
	@Override
	protected void onRequestResult(int type, Object extra, String json) {
		super.onRequestResult(type, extra, json);

		if (type == 12304) {
			dismissProgress();
			ToastUtil.show(this, getString(R.string.toast_modify_psd_success));
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_next:
			updatePassword();
			break;
		default:
			break;
		}
	}

	private void updatePassword() {
		// Checks run in this order: old password not blank; new password not blank and 6 to 20
		// characters after trimming; confirmation not blank; new differs from old; confirmation
		// equals new. For example, trimmed lengths 5 and 21 are rejected, while 6 and 20 pass.
		String oldPassWord = oldPwdEdit.getText().toString();
		if (isBlank(oldPassWord)) {
			ToastUtil.show(this, getString(R.string.toast_input_old_psd));
			return;
		}
		String newPassWord = newPwdEdit.getText().toString();
		if (isBlank(newPassWord) || newPassWord.trim().length() < 6
				|| newPassWord.trim().length() > 20) {
			ToastUtil.show(this, getString(R.string.toast_psd_is_illegal));
			return;
		}
		String surePassWord = confirmPwdEdit.getText().toString();
		if (isBlank(surePassWord)) {
			ToastUtil.show(this, getString(R.string.toast_input_sure_psd));
			return;
		}
		// These equality checks compare the untrimmed text, so "abc123 " and "abc123" count as
		// different passwords.
		if (newPassWord.equals(oldPassWord)) {
			ToastUtil.show(this, getString(R.string.toast_old_equal_new_psd));
			return;
		}
		if (!surePassWord.equals(newPassWord)) {
			ToastUtil.show(this, getString(R.string.toast_sure_psd));
			return;
		}
		// The dialog is dismissed in onRequestResult when the 12304 response arrives.
		showProgress(null);
		MaytownApiClient client = new MaytownApiClient(this);
		// The old and new passwords are sent exactly as typed; the trimming above applies only to
		// the length check.
		client.updatePassword(userId, oldPassWord, newPassWord, new HttpCallback(12304));
	}

}

/*
 * Login screen. Button taps are routed through onClick: login checks the fields and sends the
 * request, and the reply with code 4118 comes back through onRequestResult. There the user is
 * stored and the screen closes, or a toast reports the failure. Registration and password recovery
 * open on top of this screen, and only registration reports back.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

/**
 * 登录. Opened over the screen that needs a user; a login, or a registration reported as
 * 554766617, closes it and goes back there.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleWithLeft(getString(R.string.login), R.drawable.icon_nav_back);
		userNameEdit = (EditText) findViewById(R.id.user_name);
		passwordEdit = (EditText) findViewById(R.id.edit_psd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.text_regist).setOnClickListener(this);
		findViewById(R.id.text_forget_psd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes taps from the three views registered in onCreate; any other view id is ignored.
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.text_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.text_forget_psd:
			startActivity(new Intent(this, FindBackPsdActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The user name is checked first, so when both fields are empty only the user-name toast
		// appears.
		if (isBlank(userName)) {
			ToastUtil.show(this, getString(R.string.toast_input_user_name));
		} else if (isBlank(password)) {
			ToastUtil.show(this, getString(R.string.toast_input_psd));
		} else {
			// The progress shown here is dismissed in onRequestResult when the 4118 reply arrives.
			showProgress(getString(R.string.msg_login_ing));
			// 4118 hands the raw reply back, so a refused login reaches onRequestResult too.
			new MaytownApiClient(this).login(userName, password, new HttpCallback(4118));
		}
	}

	@Override
	protected void onRequestResult(int what, Object extra, String response) {
		// The base class sees every result first; this override only adds handling for 4118.
		super.onRequestResult(what, extra, response);
		if (what == 4118) {
			dismissProgress();
			// Any reply without a user in results, and a null bean, counts as a wrong login.
			MsgBean<User> bean = JsonUtils.fromJson(response, new LoginUserToken(this));
			if (bean != null && bean.getResults() != null) {
				// The user is saved before finish, so it is already stored when the screen closes.
				saveUserInfo(bean.getResults());
				finish();
			} else {
				ToastUtil.show(this, getString(R.string.toast_login_wrong));
			}
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		// RegistActivity has stored the new user.
		if (msg.what == 554766617) {
			// Reloads the stored user into this activity before closing it.
			loadUserInfo();
			finish();
		}
		// Every message, including 554766617, still reaches the base class.
		return super.onMessage(msg);
	}
}

/*
 * Shows four push-notification checkboxes and keeps them in step with server-side switches. On
 * creation, the current switches are requested under request code 12296, and the reply ticks the
 * boxes. A box tapped by the user sends a single update under 12297 with that box's switch number
 * and a 1 or 0. Replies and failures both dismiss the progress dialog.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.PushBean;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class ManagePushActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Switch numbers sent to the server. SWITCH_NONE is the zero value that isSwitchOn treats as
	 * off; the others match the switch1, switch2, switch4 and switch5 fields that PushBean
	 * exposes.
	 */
	private static final int SWITCH_NONE = 0;
	private static final int SWITCH_PRIVATE_MSG = 1;
	private static final int SWITCH_GOODS_COLLECTED = 2;
	private static final int SWITCH_GOODS_COMMENTED = 4;
	private static final int SWITCH_BE_CONCERNED = 5;

	CheckBox pushPrivateMsgBox;
	CheckBox pushGoodsCollectedBox;
	CheckBox pushGoodsCommentedBox;
	CheckBox pushBeConcernedBox;

	private int currentSwitch = SWITCH_PRIVATE_MSG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_push);
		initViews();
		setTitleWithLeft(getString(R.string.setup_man_push), R.drawable.icon_nav_back);
		// Runs before loadPushSettings, which sends userId.
		loadUserInfo();
		loadPushSettings();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initViews() {
		pushPrivateMsgBox = (CheckBox) findViewById(R.id.cb_push_private_msg);
		pushGoodsCollectedBox = (CheckBox) findViewById(R.id.cb_push_goods_collected);
		pushGoodsCommentedBox = (CheckBox) findViewById(R.id.cb_push_goods_commented);
		pushBeConcernedBox = (CheckBox) findViewById(R.id.cb_push_be_concerned);

		pushPrivateMsgBox.setOnCheckedChangeListener(this);
		pushGoodsCollectedBox.setOnCheckedChangeListener(this);
		pushGoodsCommentedBox.setOnCheckedChangeListener(this);
		pushBeConcernedBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only user taps pass this check, so the setChecked calls in onRequestResult do not send
		// updates back to the server.
		if (buttonView.isPressed()) {
			switch (buttonView.getId()) {
			case R.id.cb_push_private_msg:
				currentSwitch = SWITCH_PRIVATE_MSG;
				break;
			case R.id.cb_push_goods_collected:
				currentSwitch = SWITCH_GOODS_COLLECTED;
				break;
			case R.id.cb_push_goods_commented:
				currentSwitch = SWITCH_GOODS_COMMENTED;
				break;
			case R.id.cb_push_be_concerned:
				currentSwitch = SWITCH_BE_CONCERNED;
				break;
			default:
				break;
			}

			// The toast is shown when the tap is handled, before the update request is sent.
			ToastUtil.show(this, "操作成功");

			savePushSetting(isChecked);
		}
	}

	@Override
	protected void onHttpFailure(int requestCode) {
		dismissProgress();
		super.onHttpFailure(requestCode);
	}

	@Override
	public void onClick(View v) {

	}

	private void loadPushSettings() {
		showProgress(null);
		MaytownApiClient manager = new MaytownApiClient(this);
		manager.loadPushSettings(userId, new HttpCallback(12296));
	}

	private void savePushSetting(boolean checked) {
		showProgress(null);

		MaytownApiClient manager = new MaytownApiClient(this);
		// For example, unticking the goods-commented box sends switch 4 with value 0.
		manager.updatePushSettings(userId, currentSwitch, checked ? 1 : 0, new HttpCallback(
				12297));
	}

	@Override
	protected void onRequestResult(int requestCode, Object tag, String content) {
		super.onRequestResult(requestCode, tag, content);
		dismissProgress();
		// Only the load reply updates the UI; the 12297 update reply only dismisses the progress
		// dialog.
		switch (requestCode) {
		case 12296:
			MsgBean msg = JsonUtils.fromJson(content,
					new ManagePushToken(this));
			// A reply that fails to parse, or has no results, leaves the boxes unchanged.
			if (msg == null) {
				break;
			}

			PushBean pushBean = (PushBean) msg.getResults();
			if (pushBean == null) {
				break;
			}

			pushPrivateMsgBox.setChecked(isSwitchOn(pushBean
					.getSwitch1()));
			pushGoodsCollectedBox.setChecked(isSwitchOn(pushBean
					.getSwitch2()));
			pushGoodsCommentedBox.setChecked(isSwitchOn(pushBean
					.getSwitch4()));
			pushBeConcernedBox.setChecked(isSwitchOn(pushBean
					.getSwitch5()));
			break;
		}
	}

	private boolean isSwitchOn(int flag) {
		// Any nonzero value counts as on; for example, 1 or 2 gives true, and only 0 gives false.
		return flag == SWITCH_NONE ? false : true;
	}
}

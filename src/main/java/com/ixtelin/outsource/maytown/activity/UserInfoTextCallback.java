/*
 * Stores the text confirmed in the input dialog as the activity's edited nickname and shows it in
 * the nickname view; cancel keeps the current value.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class UserInfoTextCallback implements DialogUtil.DialogResultListener {
	final UserInfoActivity activity;

	UserInfoTextCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(String result) {
		activity.editedNickname = result;
		activity.nicknameView.setText(activity.editedNickname);
	}

	@Override
	public void onCancel() {
		
	}
}

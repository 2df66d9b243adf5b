/*
 * Closes the change-icon dialog, then calls takePicture only when FileUtil reports that the SD
 * card is mounted.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.util.FileUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class SdCardClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private final ChangeIconDialog dialog;

	SdCardClickListener(UserInfoActivity activity, ChangeIconDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the check, so it closes even when the mount check fails
		// and only a toast is shown.
		dialog.dismiss();
		if(!FileUtil.isSdCardMounted()){
			ToastUtil.show(activity.getApplicationContext(), "SD card is un_mounted ");
			return;
		}

		activity.takePicture();
	}
}

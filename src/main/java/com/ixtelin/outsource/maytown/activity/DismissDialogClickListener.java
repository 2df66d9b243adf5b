/*
 * Click handler for a ChangeIconDialog button that only closes the dialog it was built with and
 * leaves the activity unchanged.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class DismissDialogClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private final ChangeIconDialog dialog;

	DismissDialogClickListener(UserInfoActivity activity, ChangeIconDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

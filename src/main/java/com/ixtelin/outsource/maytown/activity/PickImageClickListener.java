/*
 * Closes the change-icon dialog, then builds a media library intent with argument 1 and starts it
 * for a result. The answer comes back to the activity's onActivityResult under request code 104.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.view.View;

import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class PickImageClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private final ChangeIconDialog dialog;

	PickImageClickListener(UserInfoActivity activity, ChangeIconDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = activity.createMediaLibraryIntent(activity.getApplicationContext(), 1);
		activity.startActivityForResult(intent, 104);
	}
}

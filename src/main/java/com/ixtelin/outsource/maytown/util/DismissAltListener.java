package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Only closes the dialog. No callback is made.
 */
class DismissAltListener implements OnClickListener{
	private final Dialog dialog;
	
	DismissAltListener(Dialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

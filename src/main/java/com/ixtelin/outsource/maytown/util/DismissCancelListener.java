/*
 * Click handler for a confirm dialog's cancel button: it dismisses the dialog, then calls the
 * DialogActionListener's onCancel, so the callback always sees a closed dialog.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixtelin.outsource.maytown.util.DialogUtil.DialogActionListener;

class DismissCancelListener implements OnClickListener {
	private final Dialog dialog;
	private final DialogActionListener listener;

	DismissCancelListener(Dialog dialog, DialogActionListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onCancel();
	}
}

/*
 * Click handler for a dialog's confirm button: it dismisses the dialog first, then calls the
 * DialogActionListener's onConfirm, so the callback runs with the dialog already closed.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixtelin.outsource.maytown.util.DialogUtil.DialogActionListener;

class ConfirmListener implements OnClickListener {
	private final Dialog dialog;
	private final DialogActionListener listener;

	ConfirmListener(Dialog dialog, DialogActionListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onConfirm();
	}

}

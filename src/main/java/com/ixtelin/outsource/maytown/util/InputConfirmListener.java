/*
 * Confirm-button handler for text-input dialogs: it dismisses the dialog, then reads the
 * EditText's current text and hands it, possibly empty, to the DialogResultListener's onConfirm.
 * The EditText must be the field in the same dialog.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ixtelin.outsource.maytown.util.DialogUtil.DialogResultListener;

class InputConfirmListener implements OnClickListener{
	private final Dialog dialog;
	private final DialogResultListener listener;
	private final EditText editText;
	
	InputConfirmListener(Dialog dialog,DialogResultListener listener,EditText editText){
		this.dialog = dialog;
		this.listener = listener;
		this.editText = editText;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onConfirm(editText.getText().toString());
	}

}

/*
 * Cancel-button handler for text-input dialogs: dismisses the dialog, then calls the
 * DialogResultListener's onCancel. The typed text is never read here.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixtelin.outsource.maytown.util.DialogUtil.DialogResultListener;

class InputCancelListener implements OnClickListener{
	private final Dialog dialog;
	private final DialogResultListener listener;
	
	InputCancelListener(Dialog dialog,DialogResultListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onCancel();
	}

}

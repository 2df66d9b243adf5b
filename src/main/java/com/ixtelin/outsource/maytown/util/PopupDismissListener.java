/*
 * Click handler that closes a ChangeIconDialog popup; in showSharePopup it is bound to the dismiss
 * entry only.
 */
package com.ixtelin.outsource.maytown.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class PopupDismissListener implements OnClickListener{
	private final ChangeIconDialog popup;
	PopupDismissListener(ChangeIconDialog popup){
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}

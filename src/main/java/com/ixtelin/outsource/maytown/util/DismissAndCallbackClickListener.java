/*
 * Click listener that first dismisses its dialog and then reports the click to the
 * DialogResultListener as a cancel.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;

class DismissAndCallbackClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogUtil.DialogResultListener action;

    DismissAndCallbackClickListener(Dialog dialog, DialogUtil.DialogResultListener action){
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        action.onCancel();
    }
}

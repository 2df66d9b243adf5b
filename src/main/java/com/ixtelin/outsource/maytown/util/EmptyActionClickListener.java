/*
 * Click listener that reports a confirm with an empty-string choice, then dismisses the dialog, so
 * the callback runs while it still shows.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;

class EmptyActionClickListener implements View.OnClickListener {

    private final DialogUtil.DialogResultListener action;
    private final Dialog dialog;

    EmptyActionClickListener(DialogUtil.DialogResultListener action, Dialog dialog){
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        action.onConfirm("");
        dialog.dismiss();
    }
}

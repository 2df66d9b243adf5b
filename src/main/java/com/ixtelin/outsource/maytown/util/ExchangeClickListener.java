/*
 * Click listener that confirms with the choice "exchange", then dismisses its dialog, so the
 * callback runs while it still shows.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;

class ExchangeClickListener implements android.view.View.OnClickListener {
    private final DialogUtil.DialogResultListener action;
    private final Dialog dialog;

    ExchangeClickListener(DialogUtil.DialogResultListener action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        action.onConfirm("exchange");
        dialog.dismiss();
    }
}

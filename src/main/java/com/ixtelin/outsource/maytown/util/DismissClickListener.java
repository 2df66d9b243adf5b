/*
 * Click listener that only dismisses its dialog, with no callback.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissClickListener(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

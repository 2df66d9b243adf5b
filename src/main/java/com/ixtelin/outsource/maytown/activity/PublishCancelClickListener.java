/*
 * Click handler that only dismisses the ChangeIconDialog passed to its constructor, leaving the
 * publish screen and any chosen images untouched.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class PublishCancelClickListener implements View.OnClickListener {
    final PublishActivity2 activity;
    private final ChangeIconDialog dialog;

    PublishCancelClickListener(PublishActivity2 activity, ChangeIconDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Confirming calls activity.clearUserInfo() and then finishes the activity; cancelling leaves both
 * untouched.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class SetupExitCallback implements DialogUtil.DialogActionListener {
    final SetupActivity activity;

    SetupExitCallback(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearUserInfo();
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}

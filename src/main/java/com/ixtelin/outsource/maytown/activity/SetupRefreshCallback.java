package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * Confirming reruns the setup screen's initHttpManager, and cancelling changes nothing.
 */
class SetupRefreshCallback implements DialogUtil.DialogActionListener {
    final SetupActivity activity;

    SetupRefreshCallback(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.initHttpManager();
    }

    @Override
    public void onCancel() {

    }
}

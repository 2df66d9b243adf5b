/*
 * Dialog action listener tied to one SetupActivity instance.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * Confirming reruns the setup screen's clearCache, and cancelling changes nothing.
 */
class SetupClearCacheCallback implements DialogUtil.DialogActionListener {
    /**
     * Held so onConfirm can call back into the activity that raised the dialog.
     */
    final SetupActivity activity;

    SetupClearCacheCallback(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearCache();
    }

    @Override
    public void onCancel() {

    }
}

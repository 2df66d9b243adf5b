/*
 * Handles the login prompt dialog. Confirming sends the user to the login screen through
 * BaseActivity.gotoLogin, and cancelling changes nothing.
 */
package com.ixtelin.outsource.maytown.actionbar;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class LoginPromptListener implements DialogUtil.DialogActionListener {
    final BaseActivity activity;

    LoginPromptListener(BaseActivity context) {
        this.activity = context;
    }

    @Override
    public void onConfirm() {
        activity.gotoLogin();
    }

    @Override
    public void onCancel() {
    }
}

package com.ixtelin.outsource.maytown.actionbar;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class LoginCancelListener implements DialogUtil.DialogActionListener {
    final BaseActivity activity;

    LoginCancelListener(BaseActivity context) {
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

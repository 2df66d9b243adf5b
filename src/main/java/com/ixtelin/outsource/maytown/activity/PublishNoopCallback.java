/*
 * Dialog result listener whose confirm and cancel callbacks both do nothing, so the content handed
 * to onConfirm is discarded.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class PublishNoopCallback implements DialogUtil.DialogResultListener {
    final PublishActivity2 activity;

    PublishNoopCallback(PublishActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String content) {

    }

    @Override
    public void onCancel() {

    }
}

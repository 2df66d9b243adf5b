package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * Dialog action listener for PublishActivity2: confirming closes the activity with finish(), while
 * cancelling leaves it open and changes nothing.
 */
class PublishFinishCallback implements DialogUtil.DialogActionListener {
    final PublishActivity2 activity;

    PublishFinishCallback(PublishActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}

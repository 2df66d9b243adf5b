/*
 * Dialog listener that stores a confirmed freight string in PublishActivity2 and shows it on the
 * activity's freight label.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class PublishFreightCallback implements DialogUtil.DialogResultListener {
    final PublishActivity2 activity;

    PublishFreightCallback(PublishActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String content) {
        // Null or empty input keeps the previous freight value and its label.
        if (content != null && content.length() > 0) {
            activity.freight = content;
            // For input "12" the label reads "12元".
            activity.freightView.setText(content + "元");
        }
    }

    @Override
    public void onCancel() {
    }
}

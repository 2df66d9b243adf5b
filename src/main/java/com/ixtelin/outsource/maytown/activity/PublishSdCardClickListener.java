/*
 * Dismisses the photo-source dialog and, when external storage is mounted, asks the activity to
 * take a picture; otherwise it shows a toast and no capture starts.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.util.FileUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class PublishSdCardClickListener implements View.OnClickListener {
    final PublishActivity2 activity;

    private final ChangeIconDialog dialog;

    PublishSdCardClickListener(PublishActivity2 activity, ChangeIconDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the storage check, so it closes in both outcomes.
        dialog.dismiss();
        if (FileUtil.isSdCardMounted()) {
            activity.takePicture();
        } else {
            ToastUtil.show(activity.getApplicationContext(), "SD card is un_mounted ");
        }
    }
}

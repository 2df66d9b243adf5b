/*
 * Dismisses the photo-source dialog and launches the activity's media picker, limited to however
 * many of the nine image slots are still free.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

class PublishPickPhotoClickListener implements View.OnClickListener {
    final PublishActivity2 activity;
    private final ChangeIconDialog dialog;

    PublishPickPhotoClickListener(PublishActivity2 activity, ChangeIconDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A null selectedImages counts as zero chosen; for example, 3 already selected gives 9 - 3
        // = 6 more allowed.
        int remainSelectable = 9 - (activity.selectedImages == null ? 0 : activity.selectedImages.size());
        // The picker's result returns to the activity's onActivityResult under request code 104.
        activity.startActivityForResult(activity.buildMediaPickIntent(activity.getApplicationContext(), remainSelectable), 104);
    }
}

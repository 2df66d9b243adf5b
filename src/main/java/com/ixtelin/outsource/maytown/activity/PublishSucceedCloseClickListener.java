package com.ixtelin.outsource.maytown.activity;

import android.view.View;

/**
 * Click handler on the publish-success screen that just closes it with finish(), returning to the
 * activity beneath it in the back stack.
 */
class PublishSucceedCloseClickListener implements View.OnClickListener {
    final PublishSucceedActivity activity;

    PublishSucceedCloseClickListener(PublishSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

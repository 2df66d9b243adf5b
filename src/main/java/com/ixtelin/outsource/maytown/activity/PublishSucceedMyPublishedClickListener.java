/*
 * From the publish-success screen, opens MyPublishedActivity and then finishes the success screen,
 * so pressing back from that list does not return to it.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.view.View;

class PublishSucceedMyPublishedClickListener implements View.OnClickListener {
    final PublishSucceedActivity activity;

    PublishSucceedMyPublishedClickListener(PublishSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent myPublishIntent = new Intent(activity.getApplicationContext(), MyPublishedActivity.class);
        activity.startActivity(myPublishIntent);
        activity.finish();
    }
}

package com.ixtelin.outsource.maytown.activity;

import android.view.View;

/**
 * Focus listener for the publish screen: whenever the watched view gains focus, activity.noteEdit
 * is pointed at briefEdit; losing focus changes nothing.
 */
class PublishFocusListener implements View.OnFocusChangeListener {
    final PublishActivity2 activity;

    PublishFocusListener(PublishActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.noteEdit = activity.briefEdit;
        }
    }
}

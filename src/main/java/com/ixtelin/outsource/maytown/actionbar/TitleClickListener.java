/*
 * Sends taps on the action bar title view to the activity's onTitleClicked with extra 1; clicks on
 * other views are ignored.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.R;

class TitleClickListener implements View.OnClickListener {
    final BaseActivity activity;

    TitleClickListener(BaseActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_title:
                activity.onTitleClicked(1);
                break;
        }
    }
}

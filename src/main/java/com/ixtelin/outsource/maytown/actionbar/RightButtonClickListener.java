/*
 * Sends a tap on the action bar's right button to BaseActivity.onTitleClicked, which handles every
 * slot of the bar.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class RightButtonClickListener extends CustomActionBar.ButtonClickListener {
    final BaseActivity owner;
    
    RightButtonClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Reports slot 2 no matter which index the action bar assigned here.
        owner.onTitleClicked(2);
    }
}

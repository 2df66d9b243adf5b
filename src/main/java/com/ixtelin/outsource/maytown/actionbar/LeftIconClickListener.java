/*
 * Sends a tap on the left icon of the action bar to BaseActivity.onTitleClicked, so an icon and a
 * button in that slot behave the same.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class LeftIconClickListener extends CustomActionBar.ButtonClickListener {
    final BaseActivity owner;
    
    LeftIconClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Fixed at 0; changing the constructor argument won't change what the owner receives.
        owner.onTitleClicked(0);
    }
}

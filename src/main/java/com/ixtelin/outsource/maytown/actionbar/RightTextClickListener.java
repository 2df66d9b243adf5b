/*
 * Sends a tap on the action bar's right text to BaseActivity.onTitleClicked, as a right button or
 * right icon would.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class RightTextClickListener extends CustomActionBar.ButtonClickListener {
    final BaseActivity owner;
    
    RightTextClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Fixed at 2; the index handed to super plays no part here.
        owner.onTitleClicked(2);
    }

}

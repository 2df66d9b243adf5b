/*
 * Sends a tap on the right icon to BaseActivity.onTitleClicked, so it reaches the same handler as
 * the right button and the right text.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class RightIconClickListener extends CustomActionBar.ButtonClickListener {
    final BaseActivity owner;
    
    RightIconClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends 2 to the owner every time, independent of the index given to super.
        owner.onTitleClicked(2);
    }
}

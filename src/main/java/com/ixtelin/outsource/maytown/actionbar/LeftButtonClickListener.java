/*
 * Sends a tap on the action bar's left button to the owning BaseActivity's onTitleClicked, the
 * handler that the icon and text listeners also call.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class LeftButtonClickListener extends CustomActionBar.ButtonClickListener {
    /**
     * The activity that receives the tap; it is set once in the constructor.
     */
    final BaseActivity owner;
    
    LeftButtonClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Always reports slot 0, whatever index was passed to the constructor.
        owner.onTitleClicked(0);
    }
}

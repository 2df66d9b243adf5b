package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class TwoIndexThirdClickListener extends CustomActionBar.IndexClickListener {
    final BaseActivity owner;
    
    TwoIndexThirdClickListener(BaseActivity activity, int index) {
        super(index);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends 2 to the owner every time, independent of the index given to super.
        owner.onTitleClicked(2);
    }
}

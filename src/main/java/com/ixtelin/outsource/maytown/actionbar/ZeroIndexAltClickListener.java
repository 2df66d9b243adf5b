package com.ixtelin.outsource.maytown.actionbar;

import android.view.View;

import com.ixtelin.outsource.maytown.widget.CustomActionBar;

class ZeroIndexAltClickListener extends CustomActionBar.IndexClickListener {
    final BaseActivity owner;
    
    ZeroIndexAltClickListener(BaseActivity activity, int i) {
        super(i);
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // Fixed at 0; changing the constructor argument won't change what the owner receives.
        owner.onTitleClicked(0);
    }
}

/*
 * Click listener that swaps two layouts: the first becomes GONE, giving up its space, and the
 * second becomes VISIBLE. Further clicks leave the same state.
 */
package com.ixtelin.outsource.maytown.util;

import android.view.View;
import android.widget.LinearLayout;

class LayoutSwitchClickListener implements View.OnClickListener {

    private final LinearLayout hiddenLayout;
    private final LinearLayout shownLayout;

    LayoutSwitchClickListener(LinearLayout hiddenLayout, LinearLayout shownLayout){
        this.hiddenLayout = hiddenLayout;
        this.shownLayout = shownLayout;
    }

    @Override
    public void onClick(View view) {
        hiddenLayout.setVisibility(View.GONE);
        shownLayout.setVisibility(View.VISIBLE);
    }

}

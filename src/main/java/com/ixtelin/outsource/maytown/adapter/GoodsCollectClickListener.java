package com.ixtelin.outsource.maytown.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click on a goods row's like count, with that row's position, to the GoodsAdapter's
 * itemClickListener read at click time; without a listener the click is dropped.
 */
class GoodsCollectClickListener implements OnClickListener {
    private final int position;

    final GoodsAdapter host;

     GoodsCollectClickListener(GoodsAdapter a, int index) {
        host = a;
        position = index;
    }

    @Override
    public void onClick(View v) {
        if (host.itemClickListener != null) {
            host.itemClickListener.onItemClick(position, v);
        }

    }

}

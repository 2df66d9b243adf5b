/*
 * Forwards taps on a GoodsListAdapter row's collect counter to the adapter's item listener.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

/**
 * Click handler for one row's collect counter. It keeps the position captured at bind time.
 */
class CollectCountClickListener implements View.OnClickListener {

    /**
     * Read at click time, so a listener set after binding still receives the tap.
     */
    final GoodsListAdapter adapter;
    private final int position;

    CollectCountClickListener(GoodsListAdapter adapter, final int position) {
        this.adapter = adapter;
        // Each row needs its own instance, since the position cannot change after construction.
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Does nothing when no listener is set. Otherwise it passes the captured position and the
        // clicked view.
        if (adapter.itemListener != null) {
            adapter.itemListener.onCollectClick(position, v);
        }
    }

}

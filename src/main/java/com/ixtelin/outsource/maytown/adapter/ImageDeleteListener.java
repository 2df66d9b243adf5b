/*
 * Deletes the picture at the position captured at bind time from the grid adapter's shared list,
 * skipping a null list or an out-of-range position, then redraws so cells rebind with fresh
 * positions.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final int position;

    ImageDeleteListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.images && adapter.images.size() > position) {
            adapter.images.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}

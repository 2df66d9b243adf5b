/*
 * Click listener for one grid cell's background checkbox; a click toggles that cell's selection
 * through the adapter's activity, using the holder captured when the cell was bound.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

class MediaLibraryBgClickListener implements View.OnClickListener {

	final MediaLibraryGridAdapter gridAdapter;

	private final MediaLibraryActivity.MediaItemViewHolder holder;

	MediaLibraryBgClickListener(MediaLibraryGridAdapter gridAdapter,
			MediaLibraryActivity.MediaItemViewHolder holder) {
		this.gridAdapter = gridAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		gridAdapter.activity.toggleItemSelection(holder);
		
	}
}

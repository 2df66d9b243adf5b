/*
 * Click listener for a grid cell's badge; like the background listener it toggles the selection of
 * the holder captured at bind time, so both targets act alike.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

class MediaLibraryIconClickListener implements View.OnClickListener {

	final MediaLibraryGridAdapter gridAdapter;

	private final MediaLibraryActivity.MediaItemViewHolder holder;

	MediaLibraryIconClickListener(MediaLibraryGridAdapter gridAdapter,
			MediaLibraryActivity.MediaItemViewHolder holder) {
		this.gridAdapter = gridAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		gridAdapter.activity.toggleItemSelection(holder);
	}
}

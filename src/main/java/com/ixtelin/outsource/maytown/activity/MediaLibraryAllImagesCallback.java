/*
 * Receives every image that MediaLoader found and shows them in the media grid. It takes the same
 * steps in the same order as the album callback: end the wait, replace mediaItems, then refresh
 * the adapter.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.media.MediaItem;
import com.ixtelin.outsource.maytown.media.MediaLoader;

import java.util.List;

class MediaLibraryAllImagesCallback implements MediaLoader.ItemCallback {

	final MediaLibraryActivity activity;

	MediaLibraryAllImagesCallback(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemsLoaded(List<MediaItem> mediaItems) {
		// Results are dropped when null or when the activity is finishing.
		if (mediaItems != null && !activity.isFinishing()) {
			activity.loading = false;
			activity.finishLoading(false);
			// mediaItems must be replaced before notifyDataSetChanged, because the grid adapter
			// reads it.
			activity.mediaItems = mediaItems;
			activity.mediaAdapter.notifyDataSetChanged();
		}
		
	}
}

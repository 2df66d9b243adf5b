/*
 * Receives the album list from MediaLoader and shows it through directoryAdapter.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.media.Album;
import com.ixtelin.outsource.maytown.media.MediaLoader;

import java.util.List;

/**
 * Fills the album list, as the item callbacks fill the grid.
 */
class MediaLoadCallback implements MediaLoader.AlbumCallback {

	final MediaLibraryActivity activity;

	MediaLoadCallback(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlbumsLoaded(List<Album> albums) {
		// A null list, or one that arrives while the activity is finishing, is ignored, and
		// loading stays set.
		if (albums != null && !activity.isFinishing()) {
			activity.loading = false;
			activity.finishLoading(false);
			// The list is replaced before the notify because the adapter reads directories.
			activity.directories = albums;
			activity.directoryAdapter.notifyDataSetChanged();
		}
	}
}

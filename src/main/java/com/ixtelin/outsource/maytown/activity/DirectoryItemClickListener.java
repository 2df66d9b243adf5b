/*
 * Row handler for the album list in the media library.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an album row opens that album's images.
 */
class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

	final MediaLibraryActivity activity;

	DirectoryItemClickListener(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position must match the index in activity.directories, the list that
		// MediaLibraryDirectoryAdapter also reads.
		activity.openDirectory(activity.directories.get(position));
	}
}

/*
 * Adapter for the album list. It reads activity.directories, which MediaLoadCallback replaces, and
 * reuses row views through a holder kept in each view's tag. Covers load through the activity's
 * image loader with its shared display options.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.media.Album;

/**
 * The album list: cover, name and image count of each album.
 */
class MediaLibraryDirectoryAdapter extends BaseAdapter {

	final MediaLibraryActivity activity;

	MediaLibraryDirectoryAdapter(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count follows activity.directories, so each replacement of that list needs a
		// notifyDataSetChanged.
		return activity.directories.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.directories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not identify an album across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaLibraryActivity.DirectoryViewHolder holder = null;
		// A holder is built once per inflated row and kept in the tag; a recycled row reuses it
		// and skips the findViewById calls.
		if (convertView == null) {
			holder = activity.new DirectoryViewHolder();
			convertView = activity.inflater.inflate(R.layout.media_library_directory_item,
					null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layoutRoot);
			holder.cover = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.count = (TextView) convertView.findViewById(R.id.tv_imageCount);
			convertView.setTag(holder);
		} else {
			holder = (MediaLibraryActivity.DirectoryViewHolder) convertView.getTag();
		}
		Album album = activity.directories.get(position);
		activity.imageLoader.displayImage("file://" + album.coverPath, holder.cover,
				activity.blankImageOptions);
		holder.name.setText(album.name);
		// The count is converted to text because setText(int) would treat the number as a resource
		// id.
		holder.count.setText(String.valueOf(album.count));
		return convertView;
	}
}

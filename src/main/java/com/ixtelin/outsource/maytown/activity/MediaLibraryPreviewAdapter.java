/*
 * Adapter for the row of already-selected media in MediaLibraryActivity; it shows one thumbnail
 * per selectedMedia entry and reuses cell views through a holder kept in each view's tag.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.media.MediaItem;

class MediaLibraryPreviewAdapter extends BaseAdapter {

	final MediaLibraryActivity activity;

	MediaLibraryPreviewAdapter(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Only the SHOW_LIST step lists entries; in any other step the row is empty.
		return activity.currentStep == MediaLibraryActivity.Step.SHOW_LIST ? activity.selectedMedia.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaLibraryActivity.MediaItemViewHolder holder = null;
		if (convertView == null) {
			holder = activity.new MediaItemViewHolder();
			convertView = activity.inflater.inflate(R.layout.media_library_preview_item_selected,
					null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_library_media);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_media_library_item_bg);
			// The checkbox is disabled, so preview cells only display; no badge is looked up and
			// no click listener is set.
			holder.checkBox.setEnabled(false);
			
			convertView.setTag(holder);
		} else {
			holder = (MediaLibraryActivity.MediaItemViewHolder) convertView.getTag();
		}
		holder.position = position;
		// Positions index selectedMedia, not mediaItems.
		final MediaItem mediaItem = activity.selectedMedia.get(position);
		final String path = activity.getDisplayPath(mediaItem);
		activity.imageLoader.displayImage(path, holder.thumbnail,
				activity.blankImageOptions);
		
		return convertView;
	}
}

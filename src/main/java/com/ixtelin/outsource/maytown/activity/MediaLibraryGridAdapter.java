/*
 * Grid adapter for MediaLibraryActivity that draws one thumbnail per media item and marks items
 * already picked; it reads the activity's step, lists, inflater and image loader directly, and
 * routes cell clicks back to toggleItemSelection.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.media.MediaItem;

class MediaLibraryGridAdapter extends BaseAdapter {

	final MediaLibraryActivity activity;

	MediaLibraryGridAdapter(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Only the SHOW_LIST and SELECT_ALL_IMAGE steps show cells; any other step reports zero,
		// so the grid stays empty.
		return (activity.currentStep == MediaLibraryActivity.Step.SHOW_LIST || activity.currentStep==MediaLibraryActivity.Step.SELECT_ALL_IMAGE) ? activity.mediaItems.size()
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
		// A new cell caches its child views in a holder stored as the view tag; a recycled cell
		// fetches that holder back.
		if (convertView == null) {
			holder = activity.new MediaItemViewHolder();
			convertView = activity.inflater.inflate(R.layout.media_library_preview_item,
					null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_library_media);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_media_library_item_bg);
			holder.badge = (CheckBox) convertView
					.findViewById(R.id.cb_media_library_icon);
			convertView.setTag(holder);
		} else {
			holder = (MediaLibraryActivity.MediaItemViewHolder) convertView.getTag();
		}
		// Refreshed on every bind because a recycled holder may have shown another position.
		holder.position = position;
		final MediaItem mediaItem = activity.mediaItems.get(position);
		final String path = activity.getDisplayPath(mediaItem);
		activity.imageLoader.displayImage(path, holder.thumbnail,
				activity.blankImageOptions);
		// 已选中的图片标记为选中状态
		boolean isSelected = false;
		// Items match by id; e.g. a selectedMedia entry with id 42 marks the cell whose item has
		// id 42.
		for (int i = 0; i < activity.selectedMedia.size(); i++) {
			if (activity.selectedMedia.get(i).id == mediaItem.id) {
				isSelected = true;
			}
		}
		holder.selected = isSelected;
		activity.updateItemView(holder);

		// Listeners are replaced on every bind so they hold the holder for the current position.
		holder.checkBox.setOnClickListener(new MediaLibraryBgClickListener(this,holder)); 		
		holder.badge.setOnClickListener(new MediaLibraryIconClickListener(this,holder));
		
		return convertView;
	}
}

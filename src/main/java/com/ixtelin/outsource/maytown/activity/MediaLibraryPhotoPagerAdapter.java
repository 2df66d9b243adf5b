/*
 * Pager adapter for previewing the selected photos. It builds each page on demand from
 * activity.selectedMedia and removes it when the pager drops it.
 */
package com.ixtelin.outsource.maytown.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtelin.outsource.maytown.R;

/**
 * One page per selected photo, shown full size in the preview step.
 */
class MediaLibraryPhotoPagerAdapter extends PagerAdapter {

	final MediaLibraryActivity activity;

	MediaLibraryPhotoPagerAdapter(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Follows selectedMedia, so a change to that list needs notifyDataSetChanged on the pager.
		return activity.selectedMedia.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.inflater.inflate(R.layout.media_library_photo_pager_item,
				container, false);
		ImageView image = (ImageView) page.findViewById(R.id.image_media_library);
		activity.imageLoader.displayImage("file://" + activity.selectedMedia.get(position).path,
				image, activity.blankImageOptions);
		// The page must be added to the container and returned, because isViewFromObject matches
		// pages by identity.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

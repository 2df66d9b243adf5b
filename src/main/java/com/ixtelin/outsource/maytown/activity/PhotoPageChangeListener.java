/*
 * Pager listener for the photo preview.
 */
package com.ixtelin.outsource.maytown.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview checkbox on the photo the pager shows.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final MediaLibraryActivity activity;

	PhotoPageChangeListener(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Only page selection matters; the scroll callbacks below are left empty.
		activity.setPreviewIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

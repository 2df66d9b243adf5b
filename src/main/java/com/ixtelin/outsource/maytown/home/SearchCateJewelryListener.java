/*
 * Opens search results for a picked category name with index 2, building the Intent from the
 * HomeFragment's activity and starting it through that fragment.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateJewelryListener implements
		DialogUtil.ItemSelectListener {
	/**
	 * Source of the Intent's activity and of startActivityFor.
	 */
	final HomeFragment home;

	SearchCateJewelryListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Passes category index 2 with the chosen name. Indexes run from 0 to 4 across the category
	 * listeners.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		intent.putExtra("extra_cate_index", 2);
		home.startActivityFor(intent);
	}
}

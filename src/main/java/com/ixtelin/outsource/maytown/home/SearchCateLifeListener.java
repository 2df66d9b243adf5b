/*
 * Opens the search result screen for a picked name with index 3; the Intent is built and started
 * through the held HomeFragment.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateLifeListener implements
		DialogUtil.ItemSelectListener {
	/**
	 * Supplies the activity for the Intent and the startActivityFor call.
	 */
	final HomeFragment home;

	SearchCateLifeListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Passes category index 3. The name alone does not tell the result screen which level was
	 * picked.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		intent.putExtra("extra_cate_index", 3);
		home.startActivityFor(intent);
	}
}

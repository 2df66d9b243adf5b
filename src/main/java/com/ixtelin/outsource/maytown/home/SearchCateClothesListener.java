/*
 * Turns a pick in a category dialog into a search result screen for that name, with index 0,
 * started by the HomeFragment it holds.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateClothesListener implements
		DialogUtil.ItemSelectListener {
	/**
	 * Gives both the activity used to build the Intent and the fragment that starts it.
	 */
	final HomeFragment home;

	SearchCateClothesListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Opens search results for the picked name with category index 0. The category button listeners
	 * differ only by this index.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		intent.putExtra("extra_cate_index", 0);
		home.startActivityFor(intent);
	}
}

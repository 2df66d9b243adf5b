/*
 * Turns a category dialog pick into a search result screen with index 4, built from and started by
 * the HomeFragment passed in.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateOtherListener implements
		DialogUtil.ItemSelectListener {
	/**
	 * Gives the activity for the Intent and the fragment that starts it.
	 */
	final HomeFragment home;

	SearchCateOtherListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Passes category index 4, the highest index used by these listeners, together with the chosen
	 * name.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		intent.putExtra("extra_cate_index", 4);
		home.startActivityFor(intent);
	}
}

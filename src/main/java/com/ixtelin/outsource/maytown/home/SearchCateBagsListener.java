/*
 * Turns a pick in a category dialog into a search for that name with index 1, started through the
 * HomeFragment it was given.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateBagsListener implements
		DialogUtil.ItemSelectListener {
	/**
	 * Supplies the activity for the Intent and the startActivityFor call.
	 */
	final HomeFragment home;

	SearchCateBagsListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Passes category index 1 with the chosen name, so the result screen knows a second-level
	 * entry was picked.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		intent.putExtra("extra_cate_index", 1);
		home.startActivityFor(intent);
	}
}

package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchCateListener implements
		DialogUtil.ItemSelectListener {
	final HomeFragment home;

	SearchCateListener(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Unlike the other category listeners, this sends no "extra_cate_index", so the result screen
	 * gets only the name.
	 */
	@Override
	public void onItemSelected(boolean isToast, String cateName) {
		Intent intent = new Intent(home.activity,
				SearchResultActivity.class);
		intent.putExtra("extra_cate_name", cateName);
		home.startActivityFor(intent);
	}
}

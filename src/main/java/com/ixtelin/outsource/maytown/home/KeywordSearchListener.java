/*
 * Connects HomeFragment's search view to the search results. Submitting keywords opens
 * SearchResultActivity with them under "extra_search_key_words". Edits to the keywords are
 * ignored, so nothing is searched until the user submits.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;

import com.ixtelin.outsource.maytown.activity.SearchResultActivity;
import com.ixtelin.outsource.maytown.widget.SearchView;

class KeywordSearchListener implements SearchView.SearchListener {
	final HomeFragment home;

	KeywordSearchListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onSearch(String keywords) {
		Intent searchIntent = new Intent(home.activity,
				SearchResultActivity.class);
		searchIntent.putExtra("extra_search_key_words", keywords);
		home.startActivityFor(searchIntent);
	}

	@Override
	public void onKeywordChanged(String text) {
	}
}

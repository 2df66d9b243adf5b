/*
 * Pull listener for the collection list; it passes the pull direction on and leaves paging to the
 * activity.
 */
package com.ixtelin.outsource.maytown.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Hands the pull's direction to MyCollectionActivity.onPullRefresh.
 */
class MyCollectionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyCollectionActivity activity;

	MyCollectionRefreshListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// During a refresh, getCurrentMode is PULL_FROM_START or PULL_FROM_END, and the activity
		// branches on that value.
		activity.onPullRefresh(refreshView.getCurrentMode());
	}
}

/*
 * Pull listener that moves the page counter for the published grid and reloads it.
 */
package com.ixtelin.outsource.maytown.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh on the published grid. Pulling from the start restarts at page 1 with an emptied
 * list; the other direction requests the next page.
 */
class MyPublishedRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final MyPublishedActivity activity;

	MyPublishedRefreshListener(MyPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.page = 1;
			// The list is emptied before the request, so page 1 starts from nothing.
			activity.goods.clear();
		} else {
			// Example: after page 3, a pull from the end requests page 4.
			activity.page++;
		}
		activity.loadPublished(false);
	}
}

/*
 * Ends every pull-to-refresh gesture on the rank grid straight away, from either end, so the
 * spinner stops without any ranking being reloaded; a pull from the end is also logged.
 */
package com.ixtelin.outsource.maytown.home;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtelin.outsource.maytown.util.LogUtil;

class RankRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final RankFragment fragment;

	RankRefreshListener(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			LogUtil.print("initPullScrollView END??????");
			fragment.gridView.onRefreshComplete();
		} else {
			fragment.gridView.onRefreshComplete();
		}
	}
}

/*
 * Pull-to-refresh callback for HomeFragment's goods list. Pulling from the end requests the next
 * page. Pulling from the start resets to page 1, clears the loaded goods, and reloads both the
 * banners and the first page.
 */
package com.ixtelin.outsource.maytown.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HomeFragment home;

	GoodsRefreshListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// The page counter advances before the request is made; for example, page 1 becomes 2
			// and page 2 is requested.
			home.page++;
			home.requestGoodsPage(home.page);
		} else {
			home.page = 1;
			home.goodsList.clear();
			home.requestBanners();
			home.requestGoodsPage(home.page);
		}
	}
}

package com.ixtelin.outsource.maytown.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtelin.outsource.maytown.util.LogUtil;

/**
 * Pull-to-refresh on the results grid. Pulling from the start restarts at page 1 with an emptied
 * list; the other direction requests the next page.
 */
class SearchResultRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final SearchResultActivity activity;

    SearchResultRefreshListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        if (pullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            LogUtil.debug("initPullScrollView END??????");
            activity.page = 1;
            // Emptied before the request so the reloaded first page is not appended after the old
            // items.
            activity.goodsList.clear();
            activity.searchGoods();
            activity.goodsGridView.onRefreshComplete();
            return;
        }
        activity.page++;
        activity.searchGoods();
        activity.goodsGridView.onRefreshComplete();
    }
}

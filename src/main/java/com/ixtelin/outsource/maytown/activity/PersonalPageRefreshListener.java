package com.ixtelin.outsource.maytown.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtelin.outsource.maytown.util.LogUtil;

/**
 * Pull-to-refresh on the goods grid. Pulling from the start restarts at page 1 with an emptied list;
 * the other direction requests the next page.
 */
class PersonalPageRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final PersonalPageActivity activity;

    PersonalPageRefreshListener(PersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        if (pullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            LogUtil.debug("initPullScrollView END??????");
            activity.pageIndex = 1;
            // Emptied before the request so the reloaded first page is not appended after the old
            // items.
            activity.goodsList.clear();
            activity.loadSellerGoods();
            activity.goodsGrid.onRefreshComplete();
            return;
        }
        activity.pageIndex++;
        activity.loadSellerGoods();
        activity.goodsGrid.onRefreshComplete();
    }
}

/*
 * Handles the like control on a search result item: only when checkLogin passes does it send the
 * like for that goods id and flip the item's view.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;

class SearchResultAdapterListener implements SearchResultAdapter.OnSearchItemClickListener {
    final SearchResultActivity activity;

    SearchResultAdapterListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        // 先检测登录状态
        if (activity.checkLogin()) {
            // The request goes out before the view is toggled, and both use the same adapter
            // position.
            activity.submitLike(activity.goodsAdapter.getGoodsId(position), position);
            activity.toggleLike(position, view);
        }
    }
}

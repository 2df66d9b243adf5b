/*
 * Like tap on a goods tile of a personal page. When checkLogin passes, it sends the like request
 * for that tile's goods id and then flips the tile at once, without waiting for the reply.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;

class PersonalPageItemListener implements SearchResultAdapter.OnSearchItemClickListener {
    final PersonalPageActivity activity;

    PersonalPageItemListener(PersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (activity.checkLogin()) {
            activity.sendLikeRequest(activity.goodsAdapter.getGoodsId(position), position);
            activity.toggleLike(position, view);
        }
    }
}

/*
 * Like tap on a published tile: nothing is sent unless checkLogin passes.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;

/**
 * The like count on a tile: sends the like and flips the tile's like state at once.
 */
class MyPublishedItemListener implements SearchResultAdapter.OnSearchItemClickListener {
	final MyPublishedActivity activity;

	MyPublishedItemListener(MyPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, View view) {
		if (activity.checkLogin()) {
			activity.requestLike(activity.goodsAdapter.getGoodsId(position), position);
			// The tile flips without waiting for the server's reply, so the view already shows the
			// new state.
			activity.updateLikeState(position, view);
		}
	}
}

/*
 * Handles a goods row's collect button. Only for a logged-in user, it requests the like change for
 * that row's goods id and then lets HomeFragment update the row view.
 */
package com.ixtelin.outsource.maytown.home;

import android.view.View;

import com.ixtelin.outsource.maytown.adapter.GoodsListAdapter;

class GoodsItemActionListener implements GoodsListAdapter.OnGoodsItemListener {
	final HomeFragment home;

	GoodsItemActionListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onCollectClick(int position, View view) {
		if (home.activity.checkLogin()) {
			home.requestLikeStatus(home.goodsAdapter.getGoodsId(position),
					position);
			home.onLikeClick(position, view);
		}
	}
}

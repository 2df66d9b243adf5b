/*
 * Handles a goods cell's like button: once checkLogin passes, it sends the like request for that
 * goods id, then toggles the like state locally.
 */
package com.ixtelin.outsource.maytown.home;

import android.view.View;

import com.ixtelin.outsource.maytown.adapter.GoodsAdapter;

class RankLikeListener implements GoodsAdapter.OnGoodsClickListener {
	final RankFragment fragment;

	RankLikeListener(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position, View view) {
		if (fragment.activity.checkLogin()) {
			fragment.requestLikeStatus(fragment.goodsAdapter.getGoodsId(position), position);
			fragment.onLikeClick(position, view);
		}
	}
}

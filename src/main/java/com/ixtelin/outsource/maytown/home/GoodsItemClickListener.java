/*
 * Opens GoodsDetailActivity for a tapped goods row, passing the goods id under "extra_goods_id".
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtelin.outsource.maytown.activity.GoodsDetailActivity;

class GoodsItemClickListener implements OnItemClickListener {
	final HomeFragment home;

	GoodsItemClickListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(home.activity, GoodsDetailActivity.class);
		// The first two list positions are not goods entries, so position 2 maps to goodsList
		// index 0.
		intent.putExtra("extra_goods_id", home.goodsList.get(
				position - 2).getId());
		home.startActivityFor(intent);
	}
}

/*
 * Opens GoodsConcernActivity for the goods shown on the detail screen. The goods id travels as the
 * extra_goods_id extra, and the intent is built from the application context.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.view.View;

class ConcernClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	ConcernClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	Intent intent = new Intent(activity.getApplicationContext(), GoodsConcernActivity.class);
    	intent.putExtra("extra_goods_id", activity.goods.getId());
    	activity.startActivity(intent);
	}
}

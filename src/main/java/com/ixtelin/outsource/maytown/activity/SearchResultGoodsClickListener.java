/*
 * Opens the goods detail screen for a tapped search result, sending the goods id at that position
 * of activity.goodsList as "extra_goods_id".
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class SearchResultGoodsClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultGoodsClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 进入商品详情页
        Intent goodsDetailIntent = new Intent(activity.getApplicationContext(), GoodsDetailActivity.class);
        // The grid position must match an index of goodsList, so the grid and the list have to
        // stay in step.
        goodsDetailIntent.putExtra("extra_goods_id", activity.goodsList.get(position).getId());
        activity.startActivity(goodsDetailIntent);
    }
}

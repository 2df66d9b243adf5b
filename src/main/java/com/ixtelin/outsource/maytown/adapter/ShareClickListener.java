/*
 * Opens the share dialog for a collected order's goods id, passing 1 as the first argument, but
 * only once the activity's login check passes.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

import com.ixtelin.outsource.maytown.data.Order;

class ShareClickListener implements View.OnClickListener {
    final MyCollectionAdapter adapter;
    private final Order order;

    ShareClickListener(MyCollectionAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.checkLogin()) {
            adapter.activity.showShareDialog(1, order.getGoods_id());
        }
    }
}

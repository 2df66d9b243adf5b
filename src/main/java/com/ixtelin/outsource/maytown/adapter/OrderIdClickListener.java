/*
 * Opens order confirmation in MyBoughtActivity for the tapped order's id, reaching the activity
 * through the adapter's package-private field.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

import com.ixtelin.outsource.maytown.data.Order;

class OrderIdClickListener implements View.OnClickListener {
    final MyBoughtAdapter adapter;
    private final Order order;

    OrderIdClickListener(MyBoughtAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openOrderConfirm(order.getId());
    }
}

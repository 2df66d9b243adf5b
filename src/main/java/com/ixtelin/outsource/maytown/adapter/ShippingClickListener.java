/*
 * Click handler that opens an order row's shipping dialog through OrderAdapter's activity.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Passes the position fixed at construction to the host activity's showShippingDialog.
 */
class ShippingClickListener implements OnClickListener {
    private final int position;

    final OrderAdapter host;

    ShippingClickListener(OrderAdapter a, int index) {
        host = a;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        // The activity is read at click time through the adapter and is not stored here.
        host.activity.showShippingDialog(position);
    }

}

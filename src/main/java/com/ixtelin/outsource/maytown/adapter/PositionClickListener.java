/*
 * On click, asks an AddressAdapter to delete the address at the position captured at construction,
 * so it must be rebuilt whenever the row is rebound.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    private final int position;

    PositionClickListener(AddressAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.deleteAddress(position);
    }

}

package com.ixtelin.outsource.maytown.adapter;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * Confirm handler for a dialog raised from an AddressAdapter row. It keeps the row position
 * captured when the dialog was made.
 */
class CollectCallback implements DialogUtil.DialogActionListener {

    final AddressAdapter adapter;
    private final int position;

    CollectCallback(AddressAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Makes the captured row the default address. Cancel leaves everything unchanged.
        adapter.activity.setDefaultIndex(position);
    }

    @Override
    public void onCancel() {
    }

}

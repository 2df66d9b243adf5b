/*
 * Dialog action listener that routes a confirmed deletion back through AddressAdapter to its
 * activity's deleteAddress.
 */
package com.ixtelin.outsource.maytown.adapter;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * Confirm handler for a dialog raised from an AddressAdapter row. It keeps the row position
 * captured when the dialog was made.
 */
class DeleteAddressCallback implements DialogUtil.DialogActionListener {

    /**
     * Used to reach the adapter's activity when the dialog is confirmed, not at construction.
     */
    final AddressAdapter adapter;
    private final int position;

    DeleteAddressCallback(AddressAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Deletes the captured row's address. Cancel leaves everything unchanged.
        adapter.activity.deleteAddress(position);
    }

    @Override
    public void onCancel() {
    }

}

package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

import com.ixtelin.outsource.maytown.data.User;

class ConcernActionClickListener implements View.OnClickListener {
    final MyConcernAdapter2 adapter;
    private final User user;
    private final int position;

    ConcernActionClickListener(MyConcernAdapter2 adapter, User user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click unless the mode is MODE_CONCERN and the user is already attended;
        // with no item listener set, the click is dropped.
        if (adapter.mode != MyConcernAdapter2.MODE_CONCERN || !user.isIs_attention()) {
            if (adapter.itemListener != null) {
                adapter.itemListener.onItemAction(position);
            }
        }
    }
}

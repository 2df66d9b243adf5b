package com.ixtelin.outsource.maytown.adapter;

import android.view.View;

import com.ixtelin.outsource.maytown.data.User;

class ConcernActionClickListener implements View.OnClickListener {
    final FansConcernAdapter adapter;
    private final User user;
    private final int position;

    ConcernActionClickListener(FansConcernAdapter adapter, User user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click unless the mode is MODE_FANS and the user is already attended;
        // with no item listener set, the click is dropped.
        if (adapter.mode != FansConcernAdapter.MODE_FANS || !user.isIs_attention()) {
            if (adapter.itemListener != null) {
                adapter.itemListener.onItemAction(position);
            }
        }
    }
}

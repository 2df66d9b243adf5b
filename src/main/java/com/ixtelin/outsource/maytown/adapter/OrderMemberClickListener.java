package com.ixtelin.outsource.maytown.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixtelin.outsource.maytown.activity.PersonalMsgActivity;
import com.ixtelin.outsource.maytown.data.Order;

/**
 * On click, starts PersonalMsgActivity from the OrderAdapter's activity, passing the member id of
 * the order captured at construction as the "target_member_id" extra.
 */
class OrderMemberClickListener implements OnClickListener {
    private final Order order;

    final OrderAdapter host;

    OrderMemberClickListener(OrderAdapter a, Order order) {
        host = a;
        this.order = order;
    }

    @Override
    public void onClick(View v) {

        // Needs the host adapter's activity to be set when the click arrives.
        Intent intent = new Intent(host.activity, PersonalMsgActivity.class);
        intent.putExtra("target_member_id", order.getMember_id());
        host.activity.startActivity(intent);

    }

}

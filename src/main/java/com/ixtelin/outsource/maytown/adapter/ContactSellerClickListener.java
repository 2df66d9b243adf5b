/*
 * Opens a private-message screen with the seller of a bought order when its contact view is
 * tapped, using the adapter's activity as both the Intent context and the starter.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtelin.outsource.maytown.activity.PersonalMsgActivity;
import com.ixtelin.outsource.maytown.data.Order;

class ContactSellerClickListener implements View.OnClickListener {
    final MyBoughtAdapter adapter;
    private final Order order;


    ContactSellerClickListener(MyBoughtAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent personalMsgIntent = new Intent(adapter.activity, PersonalMsgActivity.class);
        // The target screen reads the member id from the target_member_id extra, the same key
        // OrderStateClickListener uses for state 2.
        personalMsgIntent.putExtra("target_member_id", order.getMember_id());
        adapter.activity.startActivity(personalMsgIntent);
    }
}

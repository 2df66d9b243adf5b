/*
 * Acts on a bought order's action text by the state captured at bind time: state 1 cancels and
 * state 3 confirms through MyBoughtActivity by list position, state 2 opens a private-message
 * screen with the order's member, and other states do nothing.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtelin.outsource.maytown.activity.PersonalMsgActivity;
import com.ixtelin.outsource.maytown.data.Order;

class OrderStateClickListener implements View.OnClickListener {
    final MyBoughtAdapter adapter;
    /**
     * A later state change takes effect here only after the row is rebound.
     */
    private final int state;
    private final int position;
    private final Order order;

    OrderStateClickListener(MyBoughtAdapter adapter, int state, int position, Order order) {
        this.adapter = adapter;
        this.state = state;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (state == 1) {// 待支付
            adapter.activity.cancelOrder(position);
        } else {
            if (state == 2) {// 交易中
                Intent personalMsgIntent = new Intent(adapter.activity, PersonalMsgActivity.class);
                personalMsgIntent.putExtra("target_member_id", order.getMember_id());
                adapter.activity.startActivity(personalMsgIntent);
            } else if (state == 3) {// 确认收货
                adapter.activity.confirmOrder(position);
            }
        }
    }
}

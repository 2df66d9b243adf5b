/*
 * Click handler for a goods row's member icon that reports the goods' member to the adapter's
 * handler.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.os.Message;
import android.view.View;

import com.ixtelin.outsource.maytown.data.GoodsBean;

/**
 * Sends the same message as MemberIdClickListener: what 104 and the goods' member id in arg1,
 * through the adapter's handler.
 */
class MemberIconClickListener implements View.OnClickListener {
    final GoodsListAdapter host;
    private final GoodsBean goods;

    MemberIconClickListener(GoodsListAdapter host, GoodsBean goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage takes a pooled Message already targeted at this handler, and sendMessage
        // queues it for the handler's thread.
        Message msg = host.handler.obtainMessage();
        msg.what = 104;
        msg.arg1 = this.goods.getMember_id();
        host.handler.sendMessage(msg);
    }
}

/*
 * Turns a tap into a Message on the goods adapter's handler, with what set to 104 and arg1
 * carrying the goods' member id, leaving the reaction to whoever handles that message code.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.os.Message;
import android.view.View;

import com.ixtelin.outsource.maytown.data.GoodsBean;

class MemberIdClickListener implements View.OnClickListener {
    final GoodsListAdapter host;
    private final GoodsBean goods;

    MemberIdClickListener(GoodsListAdapter host, GoodsBean goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Message msg = host.handler.obtainMessage();
        msg.what = 104;
        msg.arg1 = this.goods.getMember_id();
        host.handler.sendMessage(msg);
    }
}

/*
 * Turns a tap into a Message on the goods adapter's handler, with what set to 103 and arg1
 * carrying the goods id, so the handler's owner decides how to react.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.os.Message;
import android.view.View;

import com.ixtelin.outsource.maytown.data.GoodsBean;

class GoodsIdClickListener implements View.OnClickListener {
    final GoodsListAdapter host;
    private final GoodsBean goods;

    GoodsIdClickListener(GoodsListAdapter host, GoodsBean goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Message msg = host.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = this.goods.getId();
        host.handler.sendMessage(msg);
    }
}

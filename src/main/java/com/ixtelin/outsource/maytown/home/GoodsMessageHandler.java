/*
 * Handler that dispatches HomeFragment actions by message code. Code 101 only checks login; 102
 * toggles follow state for member arg1; 103 opens the goods concern screen for goods arg1; 104
 * opens member arg1's personal page. Other codes are ignored.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixtelin.outsource.maytown.activity.GoodsConcernActivity;
import com.ixtelin.outsource.maytown.activity.PersonalPageActivity;
import com.ixtelin.outsource.maytown.data.GoodsBean;

class GoodsMessageHandler extends Handler {
	final HomeFragment home;

	GoodsMessageHandler(HomeFragment home) {
		this.home = home;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			home.activity.checkLogin();
			break;
		case 102:
			boolean isLogin = home.activity.checkLogin();
			if (isLogin) {
				// Flips is_attention on every loaded goods item whose member matches arg1, so all
				// of that member's rows change together before the follow request is sent for the
				// current user.
				for (GoodsBean bean : home.goodsList) {
					if (bean.getMember_id() == msg.arg1) {
						if (bean.isIs_attention()) {
							bean.setIs_attention(false);
						} else {
							bean.setIs_attention(true);
						}
					}
				}
				home.requestAttention(msg.arg1, home.activity.userId);
			}
			break;
		case 103:
			Intent intent = new Intent(home.activity, GoodsConcernActivity.class);
			intent.putExtra("extra_goods_id", msg.arg1);
			home.startActivityFor(intent);
			break;
		case 104:
			Intent memberIntent = new Intent(home.activity, PersonalPageActivity.class);
			memberIntent.putExtra("extra_member_id", msg.arg1);
			home.startActivityFor(memberIntent);
			break;
		}
	}
}

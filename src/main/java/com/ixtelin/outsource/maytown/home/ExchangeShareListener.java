/*
 * Dialog result callback for HomeFragment. Confirm data "exchange" requests the invite reward, and
 * "share" opens the activity's share dialog with arguments 2 and 0. Cancel does nothing.
 */
package com.ixtelin.outsource.maytown.home;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class ExchangeShareListener implements DialogUtil.DialogResultListener {
	final HomeFragment home;

	ExchangeShareListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onConfirm(String data) {
		if (data.equals("exchange")) {
			home.requestInviteReward();
		}
		if (data.equals("share")) {
			home.activity.showShareDialog(2,
					0);
		}
	}

	@Override
	public void onCancel() {
	}
}

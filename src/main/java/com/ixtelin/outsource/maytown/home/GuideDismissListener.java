/*
 * When the guide dialog is confirmed, stores true under "preference_show_guide" in the
 * "config_user_info" preferences, using PrefStore with HomeFragment's context; cancelling stores
 * nothing.
 */
package com.ixtelin.outsource.maytown.home;

import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.PrefStore;

class GuideDismissListener implements DialogUtil.DialogResultListener {
	final HomeFragment home;

	GuideDismissListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onConfirm(String data) {
		PrefStore pref = new PrefStore(home.context, "config_user_info");
		pref.putBoolean("preference_show_guide", true);
	}

	@Override
	public void onCancel() {
	}
}

/*
 * Dialog listener bound to one row of the sold list.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

/**
 * The express-number dialog of one sold order: the number typed goes to submitShipping with the
 * row's position; cancel does nothing.
 */
class MySoldStatusCallback implements DialogUtil.DialogResultListener {
	final MySoldActivity activity;
	/**
	 * Fixed when the dialog is created, so it names that row index even if the list changes while
	 * the dialog is open.
	 */
	private final int position;

	MySoldStatusCallback(MySoldActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onConfirm(String content) {
		activity.submitShipping(position, content);
	}

	@Override
	public void onCancel() {
	}
}

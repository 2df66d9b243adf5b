/*
 * Turns a fan's row position into a user id through userAdapter and asks the activity to follow
 * that user.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.adapter.FansConcernAdapter;

/**
 * A fan's "关注": follows that fan back.
 */
class MyFansItemListener implements FansConcernAdapter.OnItemActionListener {
	final MyFansActivity activity;

	MyFansItemListener(MyFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(int position) {
		activity.followBack(activity.userAdapter.getUserId(position));
	}
}

/*
 * Turns a row position into a user id through activity.userAdapter, then asks the activity to
 * remove that follow.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.adapter.FansConcernAdapter;

/**
 * A row's "取消关注": unfollows that row's member.
 */
class MyConcernItemListener implements FansConcernAdapter.OnItemActionListener {
	final MyConcernActivity activity;

	MyConcernItemListener(MyConcernActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(int position) {
		activity.removeFollow(activity.userAdapter.getUserId(position));
	}
}

package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.adapter.MyConcernAdapter2;

/**
 * A row's "取消关注": unfollows that row's member.
 */
class MyConcernItemListener implements MyConcernAdapter2.OnItemActionListener {
	final MyConcernActivity activity;

	MyConcernItemListener(MyConcernActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(int position) {
		activity.removeFollow(activity.userAdapter.getUserId(position));
	}
}

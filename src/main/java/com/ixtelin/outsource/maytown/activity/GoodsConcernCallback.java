/*
 * Forwards an unfollow event from MyConcernAdapter. The value it receives is passed through the
 * adapter's getTargetMemberId, and the result goes to updateConcern on the activity.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.adapter.MyConcernAdapter;

class GoodsConcernCallback implements MyConcernAdapter.OnUnfollowListener {
	final GoodsConcernActivity activity;

	GoodsConcernCallback(GoodsConcernActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onUnfollow(int targetMemberId) {
		activity.updateConcern(activity.adapter.getTargetMemberId(targetMemberId));
	}
}

/*
 * Chat pull listener that pages backwards through the history.
 */
package com.ixtelin.outsource.maytown.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the chat down loads the next older page, which the reply puts before the loaded ones.
 */
class PersonalMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final PersonalMsgActivity activity;

	PersonalMsgRefreshListener(PersonalMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Grows by one on every pull and is never reset here; for example, 1 becomes 2.
		activity.pageIndex++;
		activity.loadMessages(false);
	}
}

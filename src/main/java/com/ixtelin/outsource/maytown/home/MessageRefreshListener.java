/*
 * Pull-to-refresh callback for MessageFragment. Pulling from the end advances the page so its
 * results are appended. Pulling from the start resets to page 1 and clears the messages. Either
 * way the load runs without a progress dialog.
 */
package com.ixtelin.outsource.maytown.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MessageFragment fragment;

	MessageRefreshListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.page = fragment.page + 1;
		} else {
			fragment.page = 1;
			fragment.messages.clear();
		}
		fragment.loadPage(false);
	}
}

/*
 * Base screen for pull-to-refresh lists. onCreate inflates the shared layout, loads the user,
 * wires the list to this activity, and then calls the initViews hook. A pull later arrives in
 * onRefresh, which passes only the pull direction to onPullRefresh. Subclasses override those two
 * hooks and keep their own paging in page.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;

/**
 * Pull-to-refresh list screen (activity_base_list). The user is loaded before initViews runs;
 * a pull reports its direction to onPullRefresh. listView is the same view as refreshList.
 */
public class BaseListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	protected PullToRefreshListView refreshList;
	/**
	 * Holds the same object as refreshList, so a subclass may use either name for the list view.
	 */
	protected PullToRefreshListView listView;
	/**
	 * Starts at 1; nothing in this class changes it, so subclasses move it forward or reset it as
	 * they page.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		loadUserInfo();
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_pull_list_view);
		listView = refreshList;
		// Set before initViews runs, so a subclass may replace this listener there.
		refreshList.setOnRefreshListener(this);
		initViews();
	}

	/**
	 * Called once, after the list view exists and the user has been loaded.
	 */
	protected void initViews() {
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		// getCurrentMode reports whether the pull came from the start or the end, so the subclass
		// can choose between reloading and fetching more.
		onPullRefresh(view.getCurrentMode());
	}

	protected void onPullRefresh(Mode mode) {
	}
}

/*
 * Lists the user's fans in a pull-to-refresh list. loadFans asks for the whole list under request
 * code 12294, and onRequestResult replaces users with the reply. followBack sends a request under
 * 12308, and when it answers, the fans are loaded again so the rows show the new state. Tapping a
 * row opens that member's personal page.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.FansConcernAdapter;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;

import java.util.List;

/**
 * 我的粉丝
 * 
 */
public class MyFansActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	FansConcernAdapter userAdapter;

	private List<User> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleWithLeft(getString(R.string.mine_fans), R.drawable.icon_nav_back);
		// Only a pull from the start is allowed, because each refresh reloads the full list.
		refreshList.setMode(Mode.PULL_FROM_START);

		loadFans(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();

		userAdapter = new FansConcernAdapter(this, users, FansConcernAdapter.MODE_FANS);
		refreshList.setAdapter(userAdapter);
		userAdapter.setOnItemActionListener(new MyFansItemListener(this));

		refreshList.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPullRefresh(Mode mode) {
		super.onPullRefresh(mode);
		loadFans(false);
	}

	private void loadFans(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		new MaytownApiClient(this).loadFans(userId, new HttpCallback(12294));
	}

	void followBack(int memberId) {
		// The 12308 branch does not dismiss this dialog; it stays up until the 12294 reply of the
		// follow-up loadFans.
		showProgress(null);
		new MaytownApiClient(this).loadAttentions(memberId, userId, new HttpCallback(12308));
	}

	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);

		if (code == 12294) {
			dismissProgress();
			refreshList.onRefreshComplete();

			ResultListBean bean = JsonUtils.fromJson(json, new MyFansUserListType(this));
			if (bean != null) {
				// The list is replaced rather than appended to, because the reply carries the list
				// whole.
				users = bean.getResults();
				userAdapter.setUsers(users);
			}
		} else if (code == 12308) {
			loadFans(false);
		}

	}

	@Override
	protected void onHttpFailure(int code) {
		super.onHttpFailure(code);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

		final Intent intent = new Intent(this, PersonalPageActivity.class);
		// position counts the list header, so 1 is subtracted: position 1 is the first fan.
		intent.putExtra("extra_member_id", userAdapter.getUserId(position - 1));
		startActivity(intent);
	}

}

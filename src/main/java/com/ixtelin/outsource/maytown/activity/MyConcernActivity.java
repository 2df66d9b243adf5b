/*
 * Lists the people the user follows or, when the intent carries a positive extra_goods_id, the
 * people who liked that goods. goodsId chooses between loadGoodsFollows and loadFollows, and both
 * answer under request code 12295, whose reply replaces the whole list. removeFollow sends a
 * request under 12308, and when it answers, the same list is loaded again so the rows show the new
 * state. Tapping a row opens that member's personal page.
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
 * 我关注的人
 * 
 */
public class MyConcernActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	FansConcernAdapter userAdapter;

	private List<User> users;

	/**
	 * This is 0 when the extra is missing. Any value above 0 switches the screen to the likers of
	 * that goods.
	 */
	private int goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleWithLeft(getString(R.string.mine_concern), R.drawable.icon_nav_back);
		// Only a pull from the start is allowed. Each refresh reloads the full list, because this
		// screen keeps no page state.
		refreshList.setMode(Mode.PULL_FROM_START);

		goodsId = getIntent().getIntExtra("extra_goods_id", 0);
		if (goodsId > 0) {
			loadGoodsFollows(goodsId);
		} else {
			loadFollows(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();

		// MODE_HIDDEN is used for a goods' likers and MODE_CONCERN for the user's own follows.
		if (goodsId > 0) {
			userAdapter = new FansConcernAdapter(this, users, FansConcernAdapter.MODE_HIDDEN);
		} else {
			userAdapter = new FansConcernAdapter(this, users, FansConcernAdapter.MODE_CONCERN);
		}
		refreshList.setAdapter(userAdapter);
		userAdapter.setOnItemActionListener(new MyConcernItemListener(this));

		refreshList.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPullRefresh(Mode mode) {
		super.onPullRefresh(mode);
		if (goodsId > 0) {
			loadGoodsFollows(goodsId);
		} else {
			loadFollows(false);
		}
	}

	private void loadFollows(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		new MaytownApiClient(this).loadPersons(userId, new HttpCallback(12295));
	}

	private void loadGoodsFollows(int goodsId) {
		// This always shows the progress dialog, including on a pull refresh and on the reload
		// after removeFollow.
		showProgress(null);
		new MaytownApiClient(this).loadGoodsLikes(userId, goodsId, new HttpCallback(12295));
	}

	void removeFollow(int memberId) {
		showProgress(null);
		new MaytownApiClient(this).loadAttentions(memberId, userId, new HttpCallback(12308));
	}

	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);

		if (code == 12295) {
			dismissProgress();
			refreshList.onRefreshComplete();

			ResultListBean bean = JsonUtils.fromJson(json, new MyConcernUserListType(this));
			if (bean != null) {
				// The list is replaced rather than appended to, because each request returns the
				// list whole.
				users = bean.getResults();
				userAdapter.setUsers(users);
			}
		} else if (code == 12308) {
			// The dialog opened by removeFollow stays up until this reload's 12295 reply dismisses
			// it.
			if (this.goodsId > 0) {
				loadGoodsFollows(this.goodsId);
			} else {
				loadFollows(false);
			}
		}

	}

	@Override
	protected void onHttpFailure(int code) {
		super.onHttpFailure(code);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

		final Intent intent = new Intent(this, PersonalPageActivity.class);
		// position counts the list header, so 1 is subtracted to index the adapter: position 1 is
		// the first user.
		intent.putExtra("extra_member_id", userAdapter.getUserId(position - 1));
		startActivity(intent);
	}

}

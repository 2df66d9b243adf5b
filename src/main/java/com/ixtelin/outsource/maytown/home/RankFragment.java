/*
 * Shows three rankings in one pull-to-refresh grid, switched by a radio group: a user ranking and
 * two goods rankings. Each request method sends a call with its own type, and onRequestResult
 * parses the reply and points the grid at the matching adapter: userAdapter for 8194, goodsAdapter
 * for 8195 and 8196. goodsList and userList are package-private, and the radio, item-click and
 * like listeners in this package read them and index them by position. Only the user ranking is
 * requested when the view is created.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.adapter.ConcernUserAdapter;
import com.ixtelin.outsource.maytown.adapter.GoodsAdapter;
import com.ixtelin.outsource.maytown.data.ConcernUser;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.MyPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener {
	private ImageView headImage;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	private DisplayImageOptions imageOptions;
	/**
	 * Replaced by each goods reply that has items; RankItemClickListener and onLikeClick index it
	 * by grid position.
	 */
	List<GoodsBean> goodsList;
	/**
	 * Set to the results of each 8194 reply, which may be null or empty.
	 */
	List<ConcernUser> userList;
	GoodsAdapter goodsAdapter;
	ConcernUserAdapter userAdapter;
	MainActivity activity;
	private PrefStore prefs;
	MyPullToRefreshGridView gridView;
	RadioGroup rankGroup;

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected void initData(Bundle arguments) {
		imageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
		activity = (MainActivity) getActivity();
		prefs = new PrefStore(activity, "preference_first_start_app");
	}

	@Override
	public void onUserVisible(boolean isVisibleToUser) {
		super.onUserVisible(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.loadUserInfo();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle data) {
		View view = inflater.inflate(R.layout.fragment_rank, null);
		gridView = (MyPullToRefreshGridView) view.findViewById(R.id.lv_rank);
		rankGroup = (RadioGroup) view.findViewById(R.id.rg_rank);
		rankGroup.setOnCheckedChangeListener(new RankRadioListener(RankFragment.this));
		goodsList = new ArrayList<GoodsBean>();
		userList = new ArrayList<ConcernUser>();
		goodsAdapter = new GoodsAdapter(activity, goodsList);
		goodsAdapter.setOnItemClickListener(new RankLikeListener(RankFragment.this));
		userAdapter = new ConcernUserAdapter(activity, userList);
		// The grid starts on userAdapter because requestBeautyRank is the first request made.
		gridView.setAdapter(userAdapter);
		gridView.setOnItemClickListener(new RankItemClickListener(RankFragment.this));
		setupPullToRefresh();

		requestBeautyRank();
		return view;
	}

	/**
	 * Same local toggle as the home list: flips is_like, changes likes without going below zero,
	 * and redraws the TextView; position indexes goodsList.
	 */
	public void onLikeClick(int position, View view) {
		TextView likeText = (TextView) view;
		GoodsBean info = goodsList.get(position);
		boolean like = info.isIs_like();
		info.setIs_like(!like);
		if (like) {
			if (info.getLikes() > 0) {
				info.setLikes(info.getLikes() - 1);
			}
		} else {
			info.setLikes(info.getLikes() + 1);
		}

		if (info.isIs_like()) {
			Drawable likeIcon = getResources().getDrawable(R.drawable.ic_collected);
			likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());

			likeText.setCompoundDrawables(likeIcon, null, null, null);
			likeText.setText(info.getLikes() + "");
		} else {
			Drawable likeIcon = getResources().getDrawable(R.drawable.ic_collect);
			likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());

			likeText.setCompoundDrawables(likeIcon, null, null, null);
			likeText.setText(info.getLikes() + "");
		}
	}

	private void setupPullToRefresh() {
		gridView.setPullLabel("");
		gridView.setRefreshingLabel("");
		gridView.setReleaseLabel("");
		gridView.setOnRefreshListener(new RankRefreshListener(RankFragment.this));

	}

	public void requestBeautyRank() {
		activity.showProgress(null);
		MaytownApiClient maytownApi = new MaytownApiClient(activity);
		// loadBeauties takes no user id; the reply is type 8194.
		maytownApi.loadBeauties(new HttpCallback(8194));
	}

	public void requestNewRank() {
		activity.showProgress(null);
		MaytownApiClient maytownApi = new MaytownApiClient(activity);
		// Calls publishGoods for the current user; the 8195 reply fills goodsList.
		maytownApi.publishGoods(activity.userId, new HttpCallback(8195));
	}

	public void requestWorthRank() {
		activity.showProgress(null);
		MaytownApiClient maytownApi = new MaytownApiClient(activity);
		// Calls exchangeGoods for the current user; the 8196 reply fills goodsList.
		maytownApi.exchangeGoods(activity.userId, new HttpCallback(8196));
	}

	void requestLikeStatus(int goodsId, int position) {
		activity.showProgress(null);
		MaytownApiClient maytown = new MaytownApiClient(activity);
		maytown.loadLikedGoods(activity.userId, goodsId, new HttpCallback(12307, position));
	}

	@Override
	protected void onRequestResult(int type, Object tag, String content) {
		super.onRequestResult(type, tag, content);
		if (type == 8194) {
			activity.dismissProgress();
			gridView.onRefreshComplete();
			try {
				ResultListBean<ConcernUser> result = JsonUtils.fromJson(content, new UserListType());
				if (result != null) {
					// userList takes the reply's value before the check, so an empty reply still
					// leaves it null or empty, while the grid keeps what it showed and only the
					// toast appears.
					userList = result.getResults();
					if (userList != null && userList.size() > 0) {
						// The adapter is set again so the grid switches back from goodsAdapter
						// after a goods tab was shown.
						gridView.setAdapter(userAdapter);
						userAdapter.setConcernUsers(userList);
					} else {
						ToastUtil.show(activity, "只有这么多了");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (type == 8195) {
			activity.dismissProgress();
			gridView.onRefreshComplete();
			try {
				ResultListBean<GoodsBean> result = JsonUtils.fromJson(content, new NewGoodsListType());
				if (result != null) {
					// goodsList is replaced only by a reply with goods, so it stays the list the
					// grid shows, which onLikeClick and the item click listener index.
					List<GoodsBean> results = result.getResults();
					if (results != null && results.size() > 0) {
						goodsList = results;
						gridView.setAdapter(goodsAdapter);
						goodsAdapter.setGoods(goodsList);
					} else {
						ToastUtil.show(activity, "只有这么多了");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Same handling as 8195, parsed through WorthGoodsListType.
		if (type == 8196) {
			activity.dismissProgress();
			gridView.onRefreshComplete();
			try {
				ResultListBean<GoodsBean> result = JsonUtils.fromJson(content, new WorthGoodsListType());
				if (result != null) {
					List<GoodsBean> results = result.getResults();
					if (results != null && results.size() > 0) {
						goodsList = results;
						gridView.setAdapter(goodsAdapter);
						goodsAdapter.setGoods(goodsList);
					} else {
						ToastUtil.show(activity, "只有这么多了");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (type == 12307) {// 喜欢状态的请求结果
			// Only stops the progress; the null check keeps the Integer cast from failing when no
			// position was attached.
			activity.dismissProgress();
			if (tag != null) {
				int position = (Integer) tag;
				if (goodsList != null && goodsList.size() > position) {
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void startActivityFor(Class<?> cls) {
		Intent i = new Intent(activity, cls);
		startActivity(i);
	}

}

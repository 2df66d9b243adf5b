/*
 * Shows a seller's page with avatar, goods, following and fan counts, a follow button, and a
 * pull-to-refresh grid of the goods that seller has published. initViews reads the seller's member
 * id from the intent, sets up the grid and calls loadSellerGoods. The 12290 reply appends goods to
 * goodsList and fills the header through showSellerInfo. The follow button, once checkLogin
 * passes, calls followMember, and its 12308 reply adjusts the fan count and button text according
 * to the reply code. toggleLike changes only the local like state and the icon of one grid cell.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.SellerPageBean;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.MyPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息界面
 */
public class PersonalPageActivity extends BaseActivity implements
		View.OnClickListener {

	private PrefStore sellerService;
	/**
	 * Member id of the seller shown, from the extra_member_id intent extra; 0 when absent.
	 */
	private int sellerMemberId;

	private ImageView avatarView;
	private TextView goodsCountView;
	private TextView attentionCountView;
	private TextView attentionButton;
	private TextView fansCountView;

	/**
	 * Grows with each goods reply and is not cleared in this class; the adapter is handed this
	 * same list again after every append.
	 */
	List<GoodsBean> goodsList;
	SearchResultAdapter goodsAdapter;
	MyPullToRefreshGridView goodsGrid;

	/**
	 * Latest goods reply; showSellerInfo reads the member and the counts from it.
	 */
	private SellerPageBean sellerPage;

	private DisplayImageOptions avatarOptions;

	private MainActivity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_page);
		setTitleWithLeft(getString(R.string.personal_page), R.drawable.icon_nav_back);
		loadUserInfo();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initViews() {
		loadUserInfo();
		sellerMemberId = getIntent().getIntExtra(
				"extra_member_id", 0);
		avatarOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
		goodsGrid = (MyPullToRefreshGridView) findViewById(R.id.lv_search_result);
		avatarView = (ImageView) findViewById(R.id.iv_user_icon);
		goodsCountView = (TextView) findViewById(R.id.tv_goods_count);
		attentionCountView = (TextView) findViewById(R.id.tv_attention_count);
		fansCountView = (TextView) findViewById(R.id.tv_fance_count);
		attentionButton = (TextView) findViewById(R.id.tv_attention_btn);
		attentionButton.setOnClickListener(this);
		goodsList = new ArrayList<GoodsBean>();
		goodsAdapter = new SearchResultAdapter(this, goodsList);
		goodsAdapter.setOnItemClickListener(new PersonalPageItemListener(this));
		goodsGrid.setAdapter(goodsAdapter);
		goodsGrid.setOnItemClickListener(new PersonalPageGoodsClickListener(
				this));
		initPullRefresh();
		loadSellerGoods();
	}

	/**
	 * Flips the like flag of the goods at likedPosition and updates button, which must be a
	 * TextView, to match. For example, liked with 5 likes becomes unliked with 4 and the
	 * ic_collect icon showing "4". Unliking at 0 likes keeps 0, and liking adds 1. No request is
	 * sent from here.
	 */
	public void toggleLike(int likedPosition, View button) {
		TextView likeView = (TextView) button;
		GoodsBean goods = goodsList.get(likedPosition);
		boolean isLike = goods.isIs_like();

		goods.setIs_like(!isLike);
		if (isLike) {
			if (goods.getLikes() > 0) {
				goods.setLikes(goods.getLikes() - 1);
			}
		} else {
			goods.setLikes(goods.getLikes() + 1);
		}
		if (goods.isIs_like()) {
			// 收藏
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_collected);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// first set to the drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			likeView.setCompoundDrawables(drawable, null, null, null);
			likeView.setText(goods.getLikes() + "");
		} else {
			// 取消收藏
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_collect);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			likeView.setCompoundDrawables(drawable, null, null, null);
			likeView.setText(goods.getLikes() + "");
		}

	}

	/**
	 * Empty labels leave the pull indicator without text; refreshing is handled by
	 * PersonalPageRefreshListener.
	 */
	private void initPullRefresh() {
		goodsGrid.setPullLabel("");
		goodsGrid.setRefreshingLabel("");
		goodsGrid.setReleaseLabel("");
		goodsGrid
				.setOnRefreshListener(new PersonalPageRefreshListener(this));
	}

	/**
	 * Shows the progress dialog that the 12307 reply dismisses; position is handed to HttpCallback
	 * and comes back to onRequestResult as extra.
	 */
	void sendLikeRequest(int goodsId, int position) {
		showProgress(null);

		MaytownApiClient client = new MaytownApiClient(this);
		client.loadLikedGoods(userId, goodsId, new HttpCallback(
				12307, position));
	}

	@Override
	public void onTitleClicked(int button) {
		super.onTitleClicked(button);
	}

	// 获取 商家 信息
	public void loadSellerGoods() {
		// Requests page pageIndex of the goods published by sellerMemberId, also passing the
		// viewer's userId; the reply is handled under 12290.
		MaytownApiClient client = new MaytownApiClient(this);
		// 使用另一个用户id查找信息
		client.loadPublished(userId, pageIndex, sellerMemberId,
				new HttpCallback(12290));
	}

	/**
	 * 1-based page for loadSellerGoods; package-private, so other classes in this package can read
	 * and change it.
	 */
	int pageIndex = 1;

	@Override
	protected void onRequestResult(int requestId, Object extra, String result) {
		super.onRequestResult(requestId, extra, result);
		if (requestId == 12290) {
			try {
				// Any exception while parsing or filling the header is caught below and only
				// printed.
				sellerPage = JsonUtils.fromJson(
						result, SellerPageBean.class);
				if (sellerPage != null) {
					List<GoodsBean> gList = sellerPage.getResults();
					// New goods are appended after those already shown. An empty page keeps the
					// list and shows a toast, but the header is still refreshed.
					if (gList != null && gList.size() > 0) {
						for (GoodsBean goods : gList) {
							goodsList.add(goods);
						}
					} else {
						ToastUtil.show(this, "只有这么多了");
					}
					goodsAdapter.setGoods(goodsList);
					showSellerInfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestId == 12307) {
			dismissProgress();
			if (extra != null) {
				int position = (Integer) extra;
				if (goodsList != null) {
					int num = goodsList.size();
				}
			}
		} else if (requestId == 12308) {
			dismissProgress();
			try {
				SimpleBean reply = JsonUtils.fromJson(result, SimpleBean.class);
				if (reply != null) {
					// For code 1011 the fan count on screen is parsed and raised by one ("12"
					// becomes "13") and the button reads 已关注. For 1012 the count drops by one and
					// the button reads 关注. Other codes change nothing. A count that does not
					// parse, or a null code, throws and ends in the catch below.
					if (reply.getCode().equals("1011")) {
						fansCountView
								.setText(new StringBuilder(
										String.valueOf(Integer
												.parseInt(fansCountView
														.getText().toString()
														.trim()) + 1))
										.toString());
						attentionButton.setText("已关注");
					}
					if (reply.getCode().equals("1012")) {
						fansCountView
								.setText(new StringBuilder(
										String.valueOf(Integer
												.parseInt(fansCountView
														.getText().toString()
														.trim()) - 1))
										.toString());
						attentionButton.setText("关注");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs sellerPage and its member to be non-null. The avatar path goes through toFullUrl
	 * before loading, and the title becomes the seller's nickname.
	 */
	private void showSellerInfo() {
		ImageLoader.getInstance().displayImage(
				toFullUrl(sellerPage.getMember().getAvatar()),
				avatarView, avatarOptions);

		avatarView = (ImageView) findViewById(R.id.iv_user_icon);
		goodsCountView.setText(new StringBuilder(String.valueOf(sellerPage
				.getGoods())).toString());
		attentionCountView.setText(new StringBuilder(String
				.valueOf(sellerPage.getAttentions())).toString());
		fansCountView.setText(new StringBuilder(String.valueOf(sellerPage
				.getFans())).toString());
		// The page-level is_like flag sets the follow button's initial text.
		if (sellerPage.isIs_like()) {
			attentionButton.setText("已关注");
		} else {
			attentionButton.setText("关注");
		}
		setActionBarTitle(sellerPage.getMember().getNickname());
	}

	// 关注或取消关注商家
	public void followMember(int targetId, int memberId) {
		// onClick passes the seller's id and then the viewer's. The same call serves both follow
		// and unfollow, and the reply code tells which one happened.
		showProgress(null);
		MaytownApiClient client = new MaytownApiClient(this);
		client.loadAttentions(targetId, memberId, new HttpCallback(
				12308));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_attention_btn:
			// 关注
			if (checkLogin()) {
				// Nothing is sent unless checkLogin succeeds.
				followMember(sellerMemberId, userId);
			}
			break;
		default:
			break;
		}
	}

	private void startPage(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

}

/*
 * Shows goods in a pull-to-refresh grid, fetched by searchGoods either by keyword or by
 * second-level category id. initViews reads the category name, category index and keywords from
 * the intent, checks one radio button, and loads cached categories from preferences. It then
 * searches at once when keywords are present, or first resolves the category name to an id.
 * Replies under tag 8212 are appended to goodsList and pushed into the adapter. The category radio
 * buttons open a popup listing the second-level names taken from the cached categories.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;
import com.ixtelin.outsource.maytown.data.Cates;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.MyPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener {
	private MainActivity mainActivity;
	MyPullToRefreshGridView goodsGridView;
	SearchResultAdapter goodsAdapter;
	List<GoodsBean> goodsList;
	/**
	 * Starts as an empty list so the click handlers can loop over it even when no categories are
	 * cached; loadCates may replace it with the parsed list.
	 */
	private List<Cates> cates = new ArrayList<Cates>();
	String keyWords, cateName;
	private PrefStore preferences;
	/**
	 * Stays 0 until resolveCateId finds a matching name, and searchGoods sends whatever value it
	 * holds, including 0 for keyword searches.
	 */
	private int secondCateId;
	private RadioGroup radioGroup;
	private int cateIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		setTitleWithActions(getString(R.string.goods), R.drawable.icon_nav_back,
				R.drawable.ic_search_w);
		loadUserInfo();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserInfo();
	}

	protected void initViews() {
		Intent intent = getIntent();
		cateName = intent.getStringExtra("extra_cate_name");
		cateIndex = intent.getIntExtra("extra_cate_index", 0);
		keyWords = intent.getStringExtra("extra_search_key_words");
		goodsGridView = (MyPullToRefreshGridView) findViewById(R.id.lv_search_result);
		findViewById(R.id.rb_clothes).setOnClickListener(this);
		findViewById(R.id.rb_bags).setOnClickListener(this);
		findViewById(R.id.rb_shoes).setOnClickListener(this);
		findViewById(R.id.rb_ornament).setOnClickListener(this);
		findViewById(R.id.rb_cosmetics).setOnClickListener(this);
		findViewById(R.id.rb_others).setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.rg_search_result);
		// Maps the index to a button: 0 clothes, 1 bags, 2 ornament, 3 cosmetics, 4 others. Any
		// other value leaves no button checked. A missing extra defaults to 0, which checks
		// clothes.
		switch (cateIndex) {
		case 0:
			radioGroup.check(R.id.rb_clothes);
			break;
		case 1:
			radioGroup.check(R.id.rb_bags);
			break;
		case 2:
			radioGroup.check(R.id.rb_ornament);
			break;
		case 3:
			radioGroup.check(R.id.rb_cosmetics);
			break;
		case 4:
			radioGroup.check(R.id.rb_others);
			break;

		default:
			break;
		}
		// goodsList is created here and given to the adapter; onRequestResult appends to this same
		// object and passes it back through setGoods.
		goodsList = new ArrayList<GoodsBean>();
		goodsAdapter = new SearchResultAdapter(this, goodsList);
		goodsGridView.setAdapter(goodsAdapter);
		goodsAdapter.setOnItemClickListener(new SearchResultAdapterListener(this));
		goodsGridView
				.setOnItemClickListener(new SearchResultGoodsClickListener(this));
		initRefresh();
		// Must run before resolveCateId, which returns without searching when cates is empty.
		loadCates();
		// Keywords take priority: when they are present the category name is never resolved, so
		// secondCateId stays 0.
		if (keyWords != null)
			searchGoods();
		else
			resolveCateId();
	}

	/**
	 * Flips the liked flag of the item at position and changes its count only on this screen,
	 * never letting it drop below zero; v must be a TextView. Examples: liked with 3 likes becomes
	 * unliked with 2; unliked with 0 becomes liked with 1; liked with 0 becomes unliked and stays
	 * at 0. The icon is then picked from the new state and placed on the left with the new count
	 * as text.
	 */
	public void toggleLike(int position, View v) {
		TextView view = (TextView) v;
		GoodsBean item = goodsList.get(position);
		boolean liked = item.isIs_like();
		item.setIs_like(!liked);
		if (liked) {
			if (item.getLikes() > 0) {
				item.setLikes(item.getLikes() - 1);
			}

		} else {
			item.setLikes(item.getLikes() + 1);
		}
		if (item.isIs_like()) {
			Drawable localDrawable = getResources().getDrawable(
					R.drawable.ic_collected);
			// setCompoundDrawables draws a drawable only at bounds it has already been given, so
			// setBounds must come first.
			localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(),
					localDrawable.getMinimumHeight());
			view.setCompoundDrawables(localDrawable, null, null, null);
			view.setText(item.getLikes() + "");
		} else {
			Drawable localDrawable = getResources().getDrawable(
					R.drawable.ic_collect);
			localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(),
					localDrawable.getMinimumHeight());
			view.setCompoundDrawables(localDrawable, null, null, null);
			view.setText(item.getLikes() + "");
		}

	}

	private void initRefresh() {
		// The empty strings leave the pull, refreshing and release states of the grid without
		// text.
		goodsGridView.setPullLabel("");
		goodsGridView.setRefreshingLabel("");
		goodsGridView.setReleaseLabel("");
		goodsGridView.setOnRefreshListener(new SearchResultRefreshListener(this));
	}

	/**
	 * The position travels with the callback and comes back as extra with type 12307.
	 */
	void submitLike(int goodsId, int pos) {
		showProgress(null);
		MaytownApiClient client = new MaytownApiClient(this);
		client.loadLikedGoods(userId, goodsId, new HttpCallback(12307, pos));
	}

	/**
	 * Starts at 1 and goes with every searchGoods call. It is package-private, so other classes in
	 * the package can change it.
	 */
	int page = 1;

	/**
	 * Returns without searching when there is no category name or no cached categories. Otherwise
	 * it scans every second-level category under every first-level one, and the last match wins.
	 * For example, if two parents both contain a category with the name, the later parent's id is
	 * used. When nothing matches, secondCateId keeps its earlier value, but the search still runs.
	 */
	final void resolveCateId() {
		if (cateName == null || cates == null || cates.size() <= 0)
			return;
		for (Cates item : cates) {
			for (SecondCate second : item.getSeconds()) {
				if (cateName.equals(second.getName())) {
					secondCateId = second.getId();
				}
			}
		}
		searchGoods();
	}

	/**
	 * Categories come from config_user_info. An absent or empty value leaves cates empty.
	 */
	private void loadCates() {
		PrefStore pref = new PrefStore(this, "config_user_info");
		String cateJson = pref
				.getString("preference_cates");
		if (cateJson != null && cateJson.length() > 0) {
			cates = JsonUtils.fromJson(cateJson, new CatesListTypeToken(this));
		}
	}

	@Override
	public void onTitleClicked(int type) {
		super.onTitleClicked(type);
		// Type 2 opens SearchActivity and closes this screen, so going back from the search does
		// not return here.
		if (type == 2) {
			openActivity(SearchActivity.class);
			finish();
		}
	}

	/**
	 * No progress dialog is shown here, and the 8212 branch dismisses none, unlike the submitLike
	 * and 12307 pair.
	 */
	public void searchGoods() {
		MaytownApiClient client = new MaytownApiClient(this);
		client.searchGoods(userId, page, keyWords, secondCateId, new HttpCallback(8212));
	}

	@Override
	protected void onRequestResult(int type, Object extra, String json) {
		super.onRequestResult(type, extra, json);
		// Each page is appended rather than replacing the list, so repeated searches make it
		// longer. An empty or missing page shows a toast and leaves the list unchanged. Exceptions
		// from parsing or from the adapter are printed and swallowed.
		if (type == 8212) {
			try {
				ResultListBean bean = JsonUtils.fromJson(json,
						new GoodsListTypeToken(this));
				if (bean != null) {
					List<GoodsBean> newItems = bean.getResults();
					if (newItems != null && newItems.size() > 0) {// 加载新数据
						for (GoodsBean item : newItems) {
							goodsList.add(item);
						}
					} else {
						ToastUtil.show(this, "只有这么多了");
					}
					goodsAdapter.setGoods(goodsList);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 12307) {
			// Closes the dialog opened in submitLike; extra is the position given to that
			// HttpCallback.
			dismissProgress();
			if (extra != null) {
				int pos = (Integer) extra;
				if (goodsList != null) {
					int size = goodsList.size();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each radio button collects the second-level names of the first-level category whose name
		// equals its label, then shows them in a popup anchored to the clicked view, each with its
		// own listener class. If no cached category matches, the popup gets an empty list.
		switch (v.getId()) {
		case R.id.rb_clothes:// 衣服
			ArrayList<String> clothesNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("衣服")) {
					for (SecondCate second : item.getSeconds()) {
						clothesNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, clothesNames, new SearchResultClothesListener(this));
			break;
		case R.id.rb_bags://鞋包
			ArrayList<String> bagsNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("鞋包")) {
					for (SecondCate second : item.getSeconds()) {
						bagsNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, bagsNames, new SearchResultBagsListener(this));
			
			break;
		case R.id.rb_shoes://鞋
			ArrayList<String> shoesNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("鞋")) {
					for (SecondCate second : item.getSeconds()) {
						shoesNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, shoesNames, new SearchResultShoesListener(this));
			break;
		case R.id.rb_ornament://配饰
			ArrayList<String> ornamentNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("配饰")) {
					for (SecondCate second : item.getSeconds()) {
						ornamentNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, ornamentNames, new SearchResultOrnamentListener(this));
			break;
		case R.id.rb_cosmetics://美妆
			ArrayList<String> cosmeticsNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("美妆")) {
					for (SecondCate second : item.getSeconds()) {
						cosmeticsNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, cosmeticsNames, new SearchResultBeautyListener(this));
			break;
		case R.id.rb_others://生活
			ArrayList<String> othersNames = new ArrayList<String>();
			for (Cates item : this.cates) {
				if (item.getName().equals("生活")) {
					for (SecondCate second : item.getSeconds()) {
						othersNames.add(second.getName());
					}
				}
			}
			DialogUtil.showSelectPopup(this, v, othersNames, new SearchResultOthersListener(this));
			break;

		default:
			break;
		}
	}


	private void openActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}
}

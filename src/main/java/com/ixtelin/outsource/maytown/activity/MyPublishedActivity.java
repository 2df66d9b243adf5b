/*
 * Shows the goods the user has published in a pull-to-refresh grid, one page at a time.
 * loadPublished asks for the current page under request code 12290, and onRequestResult appends a
 * non-empty reply to goods, the same list the adapter was given at creation. updateLikeState flips
 * the like flag and count of one goods and redraws its counter view in place. requestLike sends a
 * like request under 12307 and carries the row index with it. Tapping a cell opens the goods
 * detail.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.SearchResultAdapter;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.MyPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我上新的
 * 
 */
public class MyPublishedActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private MyPullToRefreshGridView gridView;
	SearchResultAdapter goodsAdapter;
	/**
	 * Created up front and passed to the adapter in initViews, then only appended to, so pages
	 * keep their order.
	 */
	List<GoodsBean> goods = new ArrayList<GoodsBean>();
	/**
	 * Page that loadPublished asks for; it is lowered again when a page after the first comes back
	 * empty.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_published);
		setTitleWithLeft(getString(R.string.mine_published), R.drawable.icon_nav_back);
		initViews();
		
		loadUserInfo();
		loadPublished(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	protected void initViews() {
		gridView = (MyPullToRefreshGridView) findViewById(R.id.lv_rank);
		gridView.setOnItemClickListener(this);
		
		goodsAdapter = new SearchResultAdapter(this, goods);
		goodsAdapter.setShowStatus(true);
		goodsAdapter.setOnItemClickListener(new MyPublishedItemListener(this));
		gridView.setAdapter(goodsAdapter);
		
		initPullRefresh();
	}

	public void updateLikeState(int position, View viewMask) {
		TextView view = (TextView)viewMask;
		
		// position indexes goods directly, with no header offset.
		GoodsBean goods = this.goods.get(position);
		boolean flag = goods.isIs_like();
		goods.setIs_like(!flag);
		// Un-liking never takes the count below zero. A liked goods with 5 likes becomes unliked
		// with 4, a liked goods with 0 stays at 0, and an unliked goods with 5 becomes liked with
		// 6.
		if (flag) {
			if (goods.getLikes() > 0) {
				goods.setLikes(goods.getLikes()-1);
			}
		} else {
			goods.setLikes(goods.getLikes()+1);
		}
		
		// Each branch sets the drawable's bounds to its minimum size first, because
		// setCompoundDrawables draws a drawable only with the bounds it already has.
		if (goods.isIs_like()) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_collected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			view.setText(goods.getLikes()+"");
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_collect);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			view.setText(goods.getLikes()+"");
		}
		
	}
	
	private void initPullRefresh() {
		gridView.setPullLabel("");
		gridView.setRefreshingLabel("");
		gridView.setReleaseLabel("");
		gridView.setOnRefreshListener(new MyPublishedRefreshListener(this));
	}
	
	void loadPublished(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		new MaytownApiClient(this).loadPublished(userId, page, 0, new HttpCallback(12290));
	}
	
	void requestLike(int goodsId,int index){
		showProgress(null);
		// index travels with the callback and comes back as extra in onRequestResult.
		new MaytownApiClient(this).loadLikedGoods(userId,goodsId, new HttpCallback(12307,index));
	}

	
	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);
		if (code == 12290) {
			gridView.onRefreshComplete();
			dismissProgress();
			
			ResultListBean bean = JsonUtils.fromJson(json, new MyPublishedGoodsListType(this));
			if (bean != null) {
				List<GoodsBean> temp = bean.getResults();
				if (temp != null && temp.size() > 0) {
					// An empty reply on page 2 or later rolls page back by one and shows the
					// no-more toast, so the next load asks for that page again.
					goods.addAll(temp);
				} else {
					if (page > 1) {
						page--;
						ToastUtil.show(this, getResources().getString(R.string.toast_no_more));
					}
				}

				// This runs even when nothing was added, so the adapter always gets the current
				// list.
				goodsAdapter.setGoods(goods);
			}
		}else if (code == 12307) {
			dismissProgress();
			if (extra != null) {
				((Integer) extra).intValue();
				if (goods != null) {
					goods.size();
				}
			}
		}
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

		// position is passed to the adapter as is, with no header subtraction.
		GoodsBean bean = goodsAdapter.getGoodsAt(position);
		if (bean != null) {
			final Intent intent = new Intent(MyPublishedActivity.this, GoodsDetailActivity.class);
			intent.putExtra("extra_goods_id", bean.getId());
			startActivity(intent);
		}

	}
}

/*
 * Shows the collected orders for userId in a pull-to-refresh list, loaded one page at a time.
 * onCreate builds the views, then loadOrders asks for the current page under request code 12293,
 * and onRequestResult matches that code to append the reply to orders and hand the list to the
 * adapter. A pull from the end advances page, while a pull from the start resets it to 1 and
 * clears the list, so pages pile up in order. Tapping a row opens the goods detail for that order.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.MyCollectionAdapter;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends ShareActivity implements AdapterView.OnItemClickListener{

	protected PullToRefreshListView refreshList;
	protected ListView listView;
	private MyCollectionAdapter orderAdapter;

	private List<Order> orders;
	/**
	 * Page that loadOrders asks for next. It starts at 1, is raised by a pull from the end and is
	 * lowered again when that page comes back empty.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_list);
		setTitleWithLeft(getString(R.string.mine_collection), R.drawable.icon_nav_back);
		initViews();
		
		loadUserInfo();
		loadOrders(true);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_pull_list_view);
		listView = refreshList.getRefreshableView();
		refreshList.setOnItemClickListener(this);
		
		initPullRefresh();

		// 赋值adapter
		orderAdapter = new MyCollectionAdapter(this, orders);
		// orders is still null at this point; the adapter gets the real list later through
		// setOrders in onRequestResult.
		listView.setAdapter(orderAdapter);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initPullRefresh() {
		refreshList.setPullLabel("");
		refreshList.setRefreshingLabel("");
		refreshList.setReleaseLabel("");
		refreshList.setOnRefreshListener(new MyCollectionRefreshListener(this));
	}

	protected void onPullRefresh(Mode mode) {
		
		if (mode == Mode.PULL_FROM_END) {// 上滑
			page++;
		} else {
			page = 1;
			// orders stays null until the first non-empty reply, so the clear has to be guarded.
			if (orders != null) {
				orders.clear();
			}
		}

		loadOrders(false);
	}

	
	private void loadOrders(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		new MaytownApiClient(this).loadMemberCollects(userId, page, new HttpCallback(12293));
	}
	

	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);
		
		if (code == 12293) {
			dismissProgress();
			refreshList.onRefreshComplete();
			
			ResultListBean bean = JsonUtils.fromJson(json, new MyCollectionOrderListType(this));
			if (bean != null) {
				List<Order> temp = bean.getResults();
				// An empty page rolls page back. If a pull raised page from 2 to 3 and page 3 is
				// empty, page returns to 2 and the no-more toast shows, so the next pull asks for
				// 3 again. On page 1 nothing is rolled back and no toast shows.
				if (temp != null && temp.size() > 0) {
					if (this.orders == null) {
						this.orders = new ArrayList<Order>();
					}
					this.orders.addAll(temp);
				} else {
					if (page > 1) {
						page--;
						ToastUtil.show(this, getResources().getString(R.string.toast_no_more));
					}
				}

				// This runs even when nothing was added, so after a refresh from the start has
				// cleared the list, the adapter shows the cleared list.
				orderAdapter.setOrders(this.orders);
			}
		}
	}
	
	
	@Override
	protected void onHttpFailure(int code) {
		super.onHttpFailure(code);
		// Only the pull animation is stopped here, so the list does not stay stuck in its
		// refreshing state.
		refreshList.onRefreshComplete();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

		Order order = orderAdapter.getOrder(position-1);//adapter里有一个外部头部.
		if (order != null) {
			final Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailActivity.class);
			intent.putExtra("extra_goods_id", order.getGoods_id());
			startActivity(intent);
		}

	}

}

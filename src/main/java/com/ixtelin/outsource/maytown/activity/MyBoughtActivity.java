/*
 * Shows the user's orders as a paged pull-to-refresh list, where rows can cancel or confirm an
 * order or open the product page. Each request goes through MaytownApiClient with a
 * BaseActivity.HttpCallback carrying a request code, and onRequestResult dispatches on that code:
 * 12291 for an order page, 4133 for cancel, 8217 for confirm and 12309 for a further notice.
 * orders is handed to the adapter and updated in place, then passed back through setOrders. page
 * and userId are inherited.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.MyBoughtAdapter;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBoughtActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private MyBoughtAdapter orderAdapter;
	private List<Order> orders = new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleWithLeft(getString(R.string.mine_bought), R.drawable.icon_nav_back);
		// Only this first load shows a progress dialog; pulls rely on the list's own indicator.
		loadOrders(true);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void initViews() {
		super.initViews();
		listView.setOnItemClickListener(this);
		orderAdapter = new MyBoughtAdapter(this, orders);
		listView.setAdapter(orderAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHttpFailure(int requestCode) {
		super.onHttpFailure(requestCode);
		listView.onRefreshComplete();
	}

	/**
	 * Pulling from the end requests the next page for appending, and any other pull restarts at
	 * page 1 with the list cleared. If a later page comes back empty, onRequestResult steps page
	 * back, so page 3 returning nothing leaves page at 2 and shows a "no more" toast.
	 */
	@Override
	protected void onPullRefresh(Mode mode) {
		super.onPullRefresh(mode);
		if (mode == Mode.PULL_FROM_END) {
			page++;
		} else {
			page = 1;
			orders.clear();
		}
		loadOrders(false);
	}

	private void loadOrders(boolean isShowDialog) {
		if (isShowDialog) {
			showProgress(null);
		}
		MaytownApiClient maytownApiClient = new MaytownApiClient(this);
		maytownApiClient.loadOrders(userId, page, new BaseActivity.HttpCallback(
				12291));
	}

	/**
	 * The row position travels as the callback tag, so the reply can mark that row as state 5.
	 */
	public void cancelOrder(int position) {
		int orderId = orderAdapter.getOrderId(position);
		showProgress(null);
		MaytownApiClient maytownApiClient = new MaytownApiClient(this);
		maytownApiClient.cancelOrder(orderId, userId,
				new BaseActivity.HttpCallback(4133,
						position));
	}

	/**
	 * As with cancelOrder, the position rides along as the tag so the reply can mark the row as
	 * state 4.
	 */
	public void confirmOrder(int position) {
		int orderId = orderAdapter.getOrderId(position);
		showProgress(null);
		MaytownApiClient maytownApiClient = new MaytownApiClient(this);
		maytownApiClient.confirmOrder(orderId, userId,
				new BaseActivity.HttpCallback(8217,
						position));
	}

	public void openOrderConfirm(int orderId) {
		Intent intent = new Intent(this, OrderConfirmActivity.class);
		intent.putExtra("order_id", orderId);
		startActivity(intent);
	}

	@Override
	protected void onRequestResult(int requestCode, Object tag, String content) {
		super.onRequestResult(requestCode, tag, content);
		if (requestCode == 12291) {
			dismissProgress();
			listView.onRefreshComplete();
			ResultListBean<Order> resultData = JsonUtils.fromJson(content,
					new MyBoughtOrderListType(this));
			// A page that fails to parse leaves the list and page unchanged.
			if (resultData != null) {
				List<Order> results = resultData.getResults();
				if (results != null && results.size() > 0) {
					orders.addAll(results);
				} else {
					if (page > 1) {
						page--;
						ToastUtil.show(this, getResources().getString(
								R.string.toast_no_more));
					}
				}
				orderAdapter.setOrders(orders);
			}
		} else if (requestCode == 4133) {
			dismissProgress();
			ToastUtil.show(this,
					getString(R.string.toast_order_cancel_success));
			if (tag != null) {
				int position = (Integer) tag;
				// The bounds check skips the update if the list shrank, for example after a
				// refresh, before the reply arrived.
				if (orders != null && orders.size() > position) {
					orders.get(position).setState(5);
					orderAdapter.setOrders(orders);
				}
			}			
		}else if (requestCode == 12309) {
			dismissProgress();
			ToastUtil.show(this,
					getString(R.string.toast_order_diver_success));
		}else if(requestCode == 8217){
			dismissProgress();
			int position = (Integer) tag;
			if (orders != null && orders.size() > position) {
				orders.get(position).setState(4);
				orderAdapter.setOrders(orders);
			}
			ToastUtil.show(this,
					getString(R.string.toast_order_confirm_success));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The click position is shifted down by one before lookup, and nothing opens if no order
		// is found there.
		Order order = orderAdapter.getOrder(position - 1);
		if (order != null) {
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("extra_goods_id", order.getGoods_id());
			startActivity(intent);
		}
	}

}

/*
 * Lists the orders the user has sold, one page at a time, and lets the seller enter a tracking
 * number to ship one. loadSold asks for the current page under request code 12292, and
 * onRequestResult appends the reply to orders. A pull from the start resets page and clears the
 * list first. showShippingDialog opens an input dialog for a row, and submitShipping sends the
 * number under 12309 with that row's position; the reply sets that order's state to 3 and redraws
 * the list.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.OrderAdapter;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我卖出的宝贝
 * 
 */
public class MySoldActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private OrderAdapter soldAdapter;
	/**
	 * Created up front, so onPullRefresh can clear it before any reply has arrived; the adapter
	 * receives this same list in initViews.
	 */
	private List<Order> orders = new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleWithLeft(getString(R.string.mine_sold), R.drawable.icon_nav_back);

		loadSold(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		refreshList.setOnItemClickListener(this);
		// 赋值adapter
		soldAdapter = new OrderAdapter(this, orders);
		listView.setAdapter(soldAdapter);
	}
	
	@Override
	protected void onPullRefresh(Mode mode) {
		super.onPullRefresh(mode);
		
		if (mode == Mode.PULL_FROM_END) {// 上滑
			page++;
		} else {
			page = 1;
			orders.clear();
		}

		loadSold(false);
	}

	private void loadSold(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		new MaytownApiClient(this).loadSellerOrders(userId, page, new HttpCallback(12292));
	}

	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);
		if (code == 12292) {
			refreshList.onRefreshComplete();
			dismissProgress();

			ResultListBean bean = JsonUtils.fromJson(json, new MySoldOrderListType(this));
			if (bean != null) {
				List<Order> temp = bean.getResults();
				// An empty page after the first rolls page back. If page went from 2 to 3 and 3 is
				// empty, page returns to 2 and the no-more toast shows.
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

				soldAdapter.setOrders(this.orders);
			}
		} else if (code == 12309) {
			dismissProgress();
			if (extra != null) {
				// extra carries the row position that was passed to HttpCallback in
				// submitShipping.
				int index = (Integer) extra;
				// The bounds check skips the update when a refresh has cleared or shortened the
				// list while the request was out; the success toast still shows.
				if (orders != null && orders.size() > index) {
					orders.get(index).setState(3);//3是已发货
					soldAdapter.setOrders(orders);
				}
			}

			ToastUtil.show(this, getString(R.string.toast_order_diver_success));
		}
	}

	@Override
	protected void onHttpFailure(int code) {
		super.onHttpFailure(code);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

		// position counts the list header, so 1 is subtracted: position 1 is the first order.
		Order order = soldAdapter.getOrder(position - 1);// adapter里有一个外部头部.
		if (order != null) {
			final Intent intent = new Intent(MySoldActivity.this, GoodsDetailActivity.class);
			intent.putExtra("extra_goods_id", order.getGoods_id());
			startActivity(intent);
		}

	}
	
	
	/** 填写快递单号 */
	public void showShippingDialog(int position) {
		DialogUtil.showInputPriceDialog(this, "填写单号", "请填写快递单号", getResources().getString(R.string.common_confirm), getResources()
				.getString(R.string.common_cancel), true, new MySoldStatusCallback(this, position));
	}

	public void submitShipping(int position, String trackingNumber) {
		// A number that isBlank rejects stops here with a toast, before any progress dialog or
		// request.
		if (isBlank(trackingNumber)) {
			ToastUtil.show(this, "请填写快递单号");
			return;
		}
		showProgress(null);
		// position indexes orders without the header offset used in onItemClick. The same position
		// goes into the callback and comes back as extra, so the reply updates that row.
		new MaytownApiClient(this).deliverOrder(soldAdapter.getOrderId(position), orders.get(position).getMember_id(), trackingNumber,
				new HttpCallback(12309, position));
	}
	
}

/*
 * Lists the member's consignee addresses and reloads them from the server on every onResume. The
 * user can pick, delete, edit or add addresses. Responses come back to onRequestResult by request
 * code: 4112 fills the adapter, and 8210 removes the deleted row while keeping selectedPosition on
 * the same address. When a GoodsBean is passed in, a confirm button appears that opens
 * OrderConfirmActivity with the selected address and the goods. Adding and editing go to
 * AddAddressActivity with the same come_from value, and a result message with arg1 1 closes this
 * screen.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.AddressAdapter;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;
	/**
	 * Non-null only when the screen is opened with goods; decides whether the confirm button is
	 * shown.
	 */
	private GoodsBean goods;
	private View footerView;			// 列表尾部视图
	private ListView listView;		// 列表视图
	private AddressAdapter adapter;		// 列表适配器
	private TextView addButton;			// 添加地址按钮
	private TextView emptyHint;
	private LinearLayout emptyLayout;	// 数据为空布局
	private List<Consignee> addresses;	// 收货地址
	public int consigneeId = -1;		// 传入的地址ID
	private int comeFrom = 1;
	private TextView confirmButton;
	/**
	 * Index into addresses of the row the user picked, starting at 0; also passed to the adapter
	 * as its default index.
	 */
	private int selectedPosition;		// 选中的地址索引
	private int pendingIndex;
	/**
	 * Toggled by the right title action; mirrors the adapter's delete mode.
	 */
	private boolean editMode;			// 管理模式

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_address);
		
		setTitleWithRightExtra(getString(R.string.shipping_address), R.drawable.icon_nav_back, R.drawable.none, R.string.common_edit);
		readExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到页面时重新加载地址
		loadAddresses();
	}

	private void readExtras() {
		loadUserInfo();
		Intent intent = getIntent();
		goods = (GoodsBean) intent.getSerializableExtra("extra_goods_detail");
		comeFrom = intent.getIntExtra("come_from", 1);
		consigneeId = intent.getIntExtra("consignee_id", -1);
	}

	private void initViews() {
		initLoadingLayout();
		// The footer holds the add button and sits below the rows; it is added before setAdapter,
		// which older ListView versions require.
		footerView = LayoutInflater.from( this).inflate(R.layout.view_address_footer, null);
		addButton = (TextView) footerView.findViewById(R.id.tv_add_address);
		addButton.setOnClickListener(this);
		if (goods != null) {
			confirmButton = (TextView) findViewById(R.id.tv_confirm);
			confirmButton.setOnClickListener(this);
			confirmButton.setVisibility(View.VISIBLE);
		}
		listView = (ListView) findViewById(R.id.lv_address);
		// addresses is still null here; the adapter gets the real list in onRequestResult.
		adapter = new AddressAdapter( this, addresses);
        listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		setEmptyVisibility(View.GONE);
	}

	/**
	 * The list and the empty layout are kept mutually exclusive: one is visible, the other gone.
	 */
	private void setEmptyVisibility(int visibility) {
		emptyLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTitleClicked(int id) {
		super.onTitleClicked(id);
		// Id 2 flips edit mode, switching the adapter's delete mode and the right title text
		// between edit and complete.
		if(id == 2){
    		if(editMode){
    			editMode = false;
    			adapter.setDeleteMode(false);
    			setRightText(R.string.common_edit);
    		}else{
    			editMode = true;
    			adapter.setDeleteMode(true);
    			setRightText(R.string.complete);
    		}
    	} 
	}
	
	private void loadAddresses() {
		showProgress(null);
		new MaytownApiClient( this).loadAddress(userId, new HttpCallback(4112));
	}

	private void toggleLoading(int visibility, boolean isEmpty) {
		if (isEmpty) {
			showProgress(null);
		} 
	}
	
	/**
	 * 删除地址
	 */
	public void deleteAddress(int index) {
		// The row index travels with the callback as its extra, so the 8210 handler knows which
		// entry to remove locally.
		showProgress(null);
		int consigneeId = adapter.getConsigneeId(index);
		new MaytownApiClient( this).deleteAddress(consigneeId, userId, new HttpCallback(8210, index));
	}
	
	@Override
	protected void onHttpFailure(int requestCode) {
		super.onHttpFailure(requestCode);
		// Any failed request, including a delete, replaces the list with the empty layout.
		setEmptyVisibility(View.VISIBLE);
	}

	@Override
	protected void onRequestResult(int requestCode, Object extra, String callbackMsg) {
		super.onRequestResult(requestCode, extra, callbackMsg);
		// 获取收货地址列表
		if (requestCode == 4112) {		
			dismissProgress();
			ResultListBean<Consignee> addressReslutBean = JsonUtils.fromJson(callbackMsg, new AddressListTypeToken( this));
			if (addressReslutBean != null) {
				addresses = addressReslutBean.getResults();
				// A null or empty list leaves the adapter and the visibility as they were, so rows
				// from an earlier load stay on screen.
				if (addresses != null && addresses.size() > 0) {
					setEmptyVisibility(View.GONE);
					adapter.setConsignees(addresses);
				}
			} 
		}

		// 删除地址
		if (requestCode == 8210) {		
			dismissProgress();
			SimpleBean simpleBean = JsonUtils.fromJson(callbackMsg, new AddressSimpleTypeToken( this));
			if (simpleBean != null) {
				// extra is the index that deleteAddress passed to HttpCallback.
				int index = (Integer) extra;
				if (index >= 0) {
					int deletedId = addresses.get(index).getId();
					addresses.remove(index);
					// When the selected row is deleted, the selection falls back to index 0; an
					// earlier row's delete keeps it on the same address.
					if(index==selectedPosition){
						selectedPosition=0;
					} else if (index < selectedPosition) {
						// E.g. with address 3 selected, deleting row 1 moves selectedPosition to
						// 2.
						selectedPosition--;
					}
					adapter.setDefaultIndex(selectedPosition);
					adapter.setConsignees(addresses);
				}
			}
		}
		
		if (requestCode == 4121) {
			dismissProgress();
		} 
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Footer taps can also arrive here with position equal to addresses.size(); the bounds
		// check in the confirm handler ignores such an index.
		selectedPosition = position;
		this.adapter.setDefaultIndex(position);
	}

	/**
	 * Sends the address under code 286331158, with arg1 set to from, to the CallbackHolder
	 * callback if one is registered; unlike AddAddressActivity it does not finish.
	 */
	private void sendResult(Consignee address, int from) {
		Message msg = Message.obtain();
		msg.what = 286331158;
		msg.obj = address;
		msg.arg1 = from;
		
		Handler.Callback callback = CallbackHolder.getInstance().getCallback();
		if (null != callback) {
			callback.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_confirm:		// 确认
			// Nothing happens until a list has loaded and selectedPosition is a valid row.
			if (addresses == null || selectedPosition < 0 || selectedPosition >= addresses.size()) {
				break;
			}
			intent = new Intent(this, OrderConfirmActivity.class);
			intent.putExtra("extra_address", addresses.get(selectedPosition));
			intent.putExtra("extra_goods_detail", goods);
			startActivity(intent);
			break;
		case R.id.tv_add_address:	// 添加购物地址
			intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("come_from", comeFrom);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
		case 286331158:
			// Only arg1 1 closes the list; a message built without setting arg1 carries 0 and
			// leaves it open.
			if (msg.arg1 == 1) {
				finish();
			}
			break;
		}
		return super.onMessage(msg);
	}

	/**
	 * 根据选中的地址编辑
	 * @param index
	 */
	public void openEditor(int index) {
		// Passing the selected consignee makes AddAddressActivity open in edit mode.
		Intent intent = new Intent();
		intent.setClass(this, AddAddressActivity.class);
		intent.putExtra("come_from", comeFrom);
		intent.putExtra("consignee", adapter.getConsignee(index));
		startActivity(intent);
	}
}

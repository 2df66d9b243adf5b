/*
 * Shows the goods, price and delivery address of an order and leads on to payment. initViews
 * either takes goods and address from the intent and binds them at once, or, when either is
 * missing, reads order_id and loads that order under request code 12310; that reply fills goods
 * and addressId from the order. The pay button sends an existing order straight to
 * AlipayConfirmActivity, or first saves a new one under 8213, whose reply keeps the order and
 * opens payment. The contact button opens a message screen to the goods' member.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;

import java.io.Serializable;

/**
 * 核对订单信息
 * 
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

	private DisplayImageOptions imageOptions;
	private ImageView goodsImage;

	private GoodsBean goods;
	private Consignee consignee;
	private Order order;

	private TextView titleText;
	private TextView contactSellerText;
	private TextView nameText;
	private TextView phoneText;
	private TextView areaText;
	private TextView detailText;
	private TextView payButton;
	private TextView freightText;

	private LinearLayout goodsPriceLayout;
	private LinearLayout payPriceLayout;
	
	
	/**
	 * This is set only when the screen opens for an existing order; on the new-order path it stays
	 * 0.
	 */
	private int orderId;
	/**
	 * Taken from the intent's address on the new-order path and from the loaded order otherwise;
	 * createOrder sends it.
	 */
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_confirm);
		setTitleWithLeft(getString(R.string.order_detail), R.drawable.icon_nav_back);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		loadUserInfo();
	}

	protected void initViews() {
		imageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);

		payButton = (TextView) findViewById(R.id.tv_pay_confirm);
		payButton.setOnClickListener(this);

		Intent intent = getIntent();

		goods = (GoodsBean) intent.getSerializableExtra("extra_goods_detail");
		consignee = (Consignee) intent.getSerializableExtra("extra_address");
		goodsImage = (ImageView) findViewById(R.id.iv_goods_image);
		titleText = (TextView) findViewById(R.id.tv_goods_title);
		contactSellerText = (TextView) findViewById(R.id.tv_contact_seller);
		contactSellerText.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_number);
		areaText = (TextView) findViewById(R.id.tv_adress_area);
		detailText = (TextView) findViewById(R.id.tv_adress_detail);
		freightText = (TextView) findViewById(R.id.tv_freight);

		goodsPriceLayout = (LinearLayout) findViewById(R.id.llay_goods_price);
		payPriceLayout = (LinearLayout) findViewById(R.id.llay_pay_price);
		
		
		LogUtil.debug("goodsDetail = "+goods);
		// A new order needs both extras. If either is missing, the screen falls back to order_id,
		// and with no positive id nothing is bound.
		if (goods != null && consignee != null) {
			bindGoods();
			bindAddress();

			addressId = consignee.getId();

		}else{
			orderId = intent.getIntExtra("order_id", 0);
			if (orderId > 0) {
				loadOrder();
			}
		}

	}

	private void bindGoods() {
		ImageLoader.getInstance().displayImage(toFullUrl(goods.getLogo_url()), goodsImage, imageOptions);

		// The title is the brand, followed by " | size" only when size is non-null: brand B with
		// size S shows "B | S", and with a null size just "B".
		titleText.setText(goods.getBrand_name() + (goods.getSize() != null ? " | " + goods.getSize() : ""));
		
		// Both rows are cleared first, so a repeat call does not add icons next to those already
		// there.
		goodsPriceLayout.removeAllViews();
		payPriceLayout.removeAllViews();
		// Price is drawn as one lollipop icon per unit in both the goods-price and pay-price rows:
		// a price of 3 gives three icons in each row, and a price of 0 or less gives none.
		for (int i = 0; i < goods.getPrice(); i++) {
			ImageView icon = new ImageView(this);
			icon.setBackgroundResource(R.drawable.ic_lollipop_single);
			goodsPriceLayout.addView(icon);
			
			ImageView icon2 = new ImageView(this);
			icon2.setBackgroundResource(R.drawable.ic_lollipop_single);
			payPriceLayout.addView(icon2);
		}
		
		// Only a loaded order can hide the pay button, and only when its state is neither 0 nor 1.
		// On the new-order path order is still null here, so the button stays visible.
		if (order != null){
			if(order.getState() != 0 && order.getState() != 1) {
				payButton.setVisibility(View.GONE);
			}
		}
		
		freightText.setText("使用支付宝支付邮费："+goods.getFreight()+"元");

	}

	private void bindAddress() {
		
		// Without an intent address the fields are read from order, so this method needs either
		// consignee or order to be non-null.
		if (consignee!=null) {
			nameText.setText(consignee.getName());
			phoneText.setText(consignee.getPhone());
			areaText.setText(consignee.getArea());
			detailText.setText(consignee.getAddress());
		}else{
			nameText.setText(order.getName());
			phoneText.setText(order.getPhone());
			areaText.setText(order.getArea());
			detailText.setText(order.getAddress());
		}
		
	}

	/**
	 * No progress dialog is shown for this request. goods must be non-null, and the pay button
	 * only calls this method in that case.
	 */
	public void createOrder() {
		new MaytownApiClient(this).saveOrder(userId, 1, addressId, goods.getId(), "",
				new HttpCallback(8213));
	}

	public void loadOrder() {
		showProgress(null);
		new MaytownApiClient(this).loadOrderDetailSimple(orderId, new HttpCallback(12310));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRequestResult(int code, Object extra, final String json) {
		super.onRequestResult(code, extra, json);
		
		if (code == 8213) {
			// Any exception from parsing or from the cast to Order is caught and printed. order
			// keeps its previous value and no screen is opened.
			try {
				MsgBean bean = JsonUtils.fromJson(json, new OrderConfirmCreateType(this));
				if (bean != null) {
					// Kept, so a second tap on pay goes to payment instead of making another order.
					order = (Order) bean.getResults();
					Intent intent = new Intent(OrderConfirmActivity.this, AlipayConfirmActivity.class);
					intent.putExtra("extra_order", (Serializable) bean.getResults());
					startActivity(intent);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == 12310) {
			dismissProgress();
			MsgBean bean = JsonUtils.fromJson(json, new OrderConfirmLoadType(this));
			if (bean != null) {
				order = (Order) bean.getResults();
				// goods is replaced by the order's own goods. If the order has no goods, nothing
				// is bound and the views stay empty.
				if (order != null){
					goods = order.getGoods();
					addressId = order.getAddress_id();
					
					if (goods != null) {
						bindGoods();
						bindAddress();
					}
				}
			}

		}
	}

	@Override
	protected void onHttpFailure(int code) {
		super.onHttpFailure(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_seller: {//联系买手
			// The message screen needs goods for its member id, so a tap before the order has
			// loaded does nothing.
			if (goods == null) {
				break;
			}
			Intent intent = new Intent(this, PersonalMsgActivity.class);
			intent.putExtra("target_member_id", goods.getMember_id());
			startActivity(intent);
		}
			break;
		case R.id.tv_pay_confirm:
			
			// An order that was loaded or already saved, with a positive id, goes straight to
			// payment. Otherwise the order is created first through createOrder, once the
			// goods are known.
			if (order!= null && order.getId() > 0) {
				Intent intent = new Intent(OrderConfirmActivity.this, AlipayConfirmActivity.class);
				intent.putExtra("extra_order", order);
				startActivity(intent);
			}else if (goods != null) {
				createOrder();
			}
			
			break;

		default:
			break;
		}

	}

}

/*
 * Binds a list of orders to rows for MySoldActivity, one row per Order, and reuses row views
 * through a ViewHolder kept as the view tag. Each bind loads the goods image from the activity's
 * full URL and builds the title from brand and size. It also draws one small icon per unit of the
 * order's price and picks the state icon from the order state. Only the awaiting-shipment state
 * shows the extra action text, whose click goes to ShippingClickListener with the row position.
 * setOrders swaps the list and triggers a redraw.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.MySoldActivity;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.image.ImageOptions;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;		// 布局装载器对象
	private List<Order> orders;			// 订单列表
	/**
	 * Image options with the default activity drawable as placeholder, built once and shared by
	 * all rows.
	 */
	private DisplayImageOptions placeholderOptions;

	public OrderAdapter() {
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            所属页面
	 * @param orders
	 *            订单列表
	 */
	public OrderAdapter(MySoldActivity activity, List<Order> orders) {
		this.activity=activity;
		this.orders = orders;
		inflater = LayoutInflater.from(activity);
		placeholderOptions = ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
	}

	/**
	 * 设置列表数据并刷新适配器视图
	 * 
	 * @param list
	 *            订单列表
	 */
	public void setOrders(List<Order> list) {
		this.orders = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested then.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	public Order getOrder(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the order id when a list is set; the position fallback is reached only with a
		// null list.
		return orders != null ? orders.get(position).getId() : position;
	}

	public int getOrderId(int position) {
		// Returns 0 instead of throwing when no list is set; a position outside the list still
		// throws from List.get.
		return orders == null ? 0 : orders.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// New rows look up their child views once and keep them in the tag; recycled rows read
		// them back.
		if (view == null) {
			mViewHolder = new ViewHolder();
			view = View.inflate(activity, R.layout.view_my_bought_item, null);

			mViewHolder.goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
			mViewHolder.contactView = (TextView) view.findViewById(R.id.tv_contact_seller);
			// setFlags replaces all paint flags, so anti-aliasing is turned back on in the next
			// line.
			mViewHolder.contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			mViewHolder.contactView.getPaint().setAntiAlias(true);//抗锯齿
			mViewHolder.titleView = (TextView) view.findViewById(R.id.tv_goods_title);
			mViewHolder.payTimeView = (TextView) view.findViewById(R.id.tv_pay_in_time);
			mViewHolder.stateIcon = (ImageView) view.findViewById(R.id.tv_order_state);
			mViewHolder.priceView = (TextView) view.findViewById(R.id.goods_now_price);
			mViewHolder.cancelView = (TextView) view.findViewById(R.id.tv_cancel_order);
			mViewHolder.worthContainer = (LinearLayout) view.findViewById(R.id.llay_worth_container);
			mViewHolder.bottomLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom);
			view.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) view.getTag();
		}

		Order order = getOrder(position);
		if (order != null) {
			ImageLoader.getInstance().displayImage(activity.toFullUrl(order.getLogo_url()), mViewHolder.goodsImage, placeholderOptions);

			String brand_name = order.getBrand_name();
			String size = order.getSize();
			// The title is the brand alone unless size is non-blank; e.g. brand X with size M
			// gives X | M.
			String title = brand_name;
			if (!activity.isBlank(size)) {
				title = new StringBuilder(String.valueOf(brand_name)).append(" | ")
						.append(size).toString();
			}
			mViewHolder.titleView.setText(title);
			// Recycled rows still hold the previous order's icons, so they are cleared before
			// adding; e.g. a price of 3 adds three icons.
			mViewHolder.worthContainer.removeAllViews();
			for (int j = 0; j < order.getPrice(); j++) {
				ImageView star = new ImageView(activity);
				star.setBackgroundResource(R.drawable.ic_lollipop_single_small);
				mViewHolder.worthContainer.addView(star);
			}
			// Visibility is reset on every bind so a recycled row does not keep the action text
			// from another state.
			mViewHolder.contactView.setText(R.string.connect_buyer);
			mViewHolder.payTimeView.setVisibility(View.GONE);
			mViewHolder.priceView.setVisibility(View.GONE);
			mViewHolder.cancelView.setVisibility(View.GONE);
			mViewHolder.stateIcon.setVisibility(View.VISIBLE);
			// Unknown states hide the icon; only state 2 shows the action text again.
			switch (order.getState()) {
			case 5:	// 订单状态：取消
				mViewHolder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_ccancel);
				break;
			case 1:	// 订单状态:待付款
				mViewHolder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_unpay);
				break;
			case 2:	// 订单状态:待发货
				mViewHolder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_ing);
				mViewHolder.cancelView.setVisibility(View.VISIBLE);
				mViewHolder.cancelView.setText(R.string.input_kuaidi_no);  
				break;
			case 3:	// 订单状态:待成交
				mViewHolder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_receive);
				break;
			case 4:	// 订单状态:已成交
				mViewHolder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_success);
				break;
			default:
				mViewHolder.stateIcon.setVisibility(View.GONE);
				break;
			}
			// New listeners are set on every bind so a recycled row acts on its current order and
			// position.
			mViewHolder.contactView.setOnClickListener(new OrderMemberClickListener(this, order));
			mViewHolder.cancelView.setOnClickListener(new ShippingClickListener(this, position));
		}
		return view;
	}
	
	public class ViewHolder {
		ImageView goodsImage;
		TextView titleView;
		TextView subtitleView;
		TextView priceView;
		TextView payTimeView;
		TextView contactView;
		ImageView stateIcon;
		LinearLayout worthContainer;
		RelativeLayout bottomLayout;
		TextView cancelView;
	}

	/**
	 * The owning activity, used to inflate rows, build URLs, check blanks and create icon views;
	 * only the two-argument constructor sets it.
	 */
	MySoldActivity activity;
}

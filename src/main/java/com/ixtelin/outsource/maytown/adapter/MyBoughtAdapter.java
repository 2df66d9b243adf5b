/*
 * Lists the user's bought orders and wires each row's controls back to MyBoughtActivity. getView
 * recycles rows through a ViewHolder, resets the state-dependent views to a default, then uses the
 * order state code to choose the state icon and which of the pay time, price and action views are
 * shown. Three listeners receive the adapter and read its activity field: OrderStateClickListener
 * acts on the action text by state, OrderIdClickListener opens order confirmation from the price,
 * and ContactSellerClickListener opens a message screen.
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
import com.ixtelin.outsource.maytown.activity.MyBoughtActivity;
import com.ixtelin.outsource.maytown.data.Order;

import java.util.List;

public class MyBoughtAdapter extends BaseAdapter {

    /**
     * Package-private so the click listeners in this package can call the activity's order methods
     * and start screens.
     */
    MyBoughtActivity activity;
    private List<Order> orders;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public MyBoughtAdapter() {
    }

    public MyBoughtAdapter(MyBoughtActivity activity, List<Order> orders) {
        this.activity = activity;
        this.orders = orders;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageOptions = com.ixtelin.outsource.maytown.image.ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        return orders == null ? position : orders.get(position).getId();
    }

    /**
     * Returns 0 rather than the position when no list is set, unlike getItemId.
     */
    public int getOrderId(int position){
        return orders == null ? 0 : orders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_my_bought_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.contactSellerView = (TextView) convertView.findViewById(R.id.tv_contact_seller);
            // setFlags replaces all paint flags, so anti-aliasing must be switched back on after
            // the underline is set.
            holder.contactSellerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.contactSellerView.getPaint().setAntiAlias(true);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.payTimeView = (TextView) convertView.findViewById(R.id.tv_pay_in_time);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.tv_order_state);
            holder.nowPriceView = (TextView) convertView.findViewById(R.id.goods_now_price);
            holder.cancelOrderView = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            holder.worthContainer = (LinearLayout) convertView.findViewById(R.id.llay_worth_container);
            holder.bottomLayout = (RelativeLayout)convertView.findViewById(R.id.layout_bottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = getOrder(position);
        if (order != null) {
            ImageLoader.getInstance().displayImage(activity.toFullUrl(order.getLogo_url()), holder.imageView, imageOptions);
            // Brand and size are joined when size is non-blank: brand "A" with size "M" gives "A |
            // M", while a blank size leaves just "A".
            String title = order.getBrand_name();
            if (!activity.isBlank(order.getSize())) {
                title = title + " | " + order.getSize();
            }
            holder.titleView.setText(title);

            // A recycled row still holds the icons of the order it showed before, so they are
            // cleared first.
            holder.worthContainer.removeAllViews();
            // One small lollipop icon per unit of price: a price of 3 adds three icons, a price of
            // 0 adds none.
            for (int i = 0; i < order.getPrice(); i++) {
                ImageView ic = new ImageView(activity);
                ic.setBackgroundResource(R.drawable.ic_lollipop_single_small);
                holder.worthContainer.addView(ic);
            }

            // Every bind starts from this default because a recycled row keeps whatever visibility
            // its previous order left; the switch then shows only what the given state needs.
            holder.payTimeView.setVisibility(View.GONE);
            holder.nowPriceView.setVisibility(View.GONE);
            holder.cancelOrderView.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.VISIBLE);

            final int state = order.getState();
            // State 1 shows pay time, price and a cancel action; 2 and 3 show the action text with
            // a state-specific label; 4 and 5 show only an icon; any other code hides the icon
            // too.
            switch (state) {
                case 1:// 待支付
                    holder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_unpay);
                    holder.payTimeView.setVisibility(View.VISIBLE);
                    holder.nowPriceView.setVisibility(View.VISIBLE);
                    holder.cancelOrderView.setVisibility(View.VISIBLE);
                    holder.cancelOrderView.setText(R.string.cancel_order);
                    break;
                case 2:// 交易中
                    holder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_ing);
                    holder.cancelOrderView.setVisibility(View.VISIBLE);
                    holder.cancelOrderView.setText(R.string.tip_seller_sent_order);
                    break;
                case 3:// 确认收货
                    holder.cancelOrderView.setVisibility(View.VISIBLE);
                    holder.cancelOrderView.setText(R.string.confirm_order);
                    holder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_receive);
                    break;
                case 4:// 成交成功
                    holder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_success);
                    break;
                case 5:// 交易取消
                    holder.stateIcon.setBackgroundResource(R.drawable.ic_order_trade_ccancel);
                    break;
                default:
                    holder.stateIcon.setVisibility(View.GONE);
                    break;
            }
            // Listeners are replaced on every bind so they carry this row's state, position and
            // order; a recycled view would otherwise act on the order it showed before.
            holder.cancelOrderView.setOnClickListener(new OrderStateClickListener(this, state, position, order));
            // The price view is visible only in state 1, so opening order confirmation can only be
            // reached from orders in that state.
            holder.nowPriceView.setOnClickListener(new OrderIdClickListener(this, order));
            holder.contactSellerView.setOnClickListener(new ContactSellerClickListener(this, order));
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView subtitleView;
        TextView payTimeView;
        TextView contactSellerView;

        ImageView stateIcon;

        TextView nowPriceView;
        TextView cancelOrderView;
        LinearLayout worthContainer;

        RelativeLayout bottomLayout;
    }
}

/*
 * Feeds a list of orders to an Android list view, each row using the bought-item layout. Rows are
 * built once and then recycled: getView inflates the layout, caches its child views in a
 * ViewHolder stored as the view's tag, and on later calls reads that holder back before binding
 * the order's goods logo through the shared image loader. A null order list is treated as empty,
 * and setOrders swaps the list and asks the list view to redraw.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.Order;

import java.util.List;

public class GoodsOrderAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<Order> orders;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public GoodsOrderAdapter() {
    }

    public GoodsOrderAdapter(BaseActivity activity, List<Order> orders) {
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
        // Returns null when no list has been set; a position outside a non-null list throws, as
        // List.get does.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orders == null ? position : orders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_my_bought_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.contactSellerView = (TextView) convertView.findViewById(R.id.tv_contact_seller);
            // setFlags replaces every paint flag, so anti-aliasing is switched back on right after
            // the contact text is underlined.
            holder.contactSellerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.contactSellerView.getPaint().setAntiAlias(true);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.payTimeView = (TextView) convertView.findViewById(R.id.tv_pay_in_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = getOrder(position);
        if (order != null) {
            // The goods logo path is expanded to a full URL by the activity and loaded into the
            // cached image view with the display options built in the constructor.
            ImageLoader.getInstance().displayImage(activity.toFullUrl(order.getGoods().getLogo_url()), holder.imageView, imageOptions);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView subtitleView;
        TextView payTimeView;
        TextView contactSellerView;
    }
}

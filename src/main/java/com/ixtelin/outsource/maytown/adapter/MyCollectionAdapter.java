/*
 * Lists collected goods, stored as Order records, with image, title, brief, a row of price icons
 * and a share action. getView reuses a ViewHolder kept in the row's tag, rebuilds the icon row on
 * every bind, and attaches a fresh ShareClickListener that reaches the ShareActivity through this
 * adapter's package-private activity field. A null list counts as empty.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.ShareActivity;
import com.ixtelin.outsource.maytown.data.Order;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    ShareActivity activity;
    private List<Order> orders;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public MyCollectionAdapter() {
    }

    public MyCollectionAdapter(ShareActivity activity, List<Order> orders) {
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
        // Returns null for a null list; out-of-range positions on a real list throw from List.get.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orders == null ? position : orders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflate builds a holder; a recycled view reads the one stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_my_collection_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.briefView = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.shareView = (TextView)convertView.findViewById(R.id.tv_share);
            holder.worthContainer = (LinearLayout) convertView.findViewById(R.id.llay_worth_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = getOrder(position);
        if (order != null) {
            ImageLoader.getInstance().displayImage(activity.toFullUrl(order.getLogo_url()), holder.imageView, imageOptions);
            // The title falls back in steps: brand "A" and size "M" give "A | M", brand "A" with a
            // blank size gives "A", and a blank brand gives the size alone, even if that is blank
            // too.
            String title = order.getBrand_name();
            if (activity.isBlank(title)) {
                title = order.getSize();
            } else {
                if (!activity.isBlank(order.getSize())) {
                    title = title + " | " + order.getSize();
                }
            }
            holder.titleView.setText(title);
            holder.briefView.setText(order.getBrief());

            // Recycled rows still carry icons from their previous order, so the container is
            // emptied before this order's are added.
            holder.worthContainer.removeAllViews();
            // One icon per price unit, e.g. price 2 adds two icons and 0 adds none.
            for (int i = 0; i < order.getPrice(); i++) {
                ImageView ic = new ImageView(activity);
                ic.setBackgroundResource(R.drawable.ic_lollipop_single_small);
                holder.worthContainer.addView(ic);
            }

            // A new listener per bind ties the share button to the order now shown rather than to
            // one this recycled row held earlier.
            holder.shareView.setOnClickListener(new ShareClickListener(this, order));
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView briefView;
        TextView shareView;
        LinearLayout worthContainer;
    }
}

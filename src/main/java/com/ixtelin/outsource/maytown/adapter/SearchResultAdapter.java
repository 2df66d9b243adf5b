/*
 * Adapter that binds search-result goods to view_search_result_item rows: logo, like count with a
 * collected or uncollected icon, brand and size, and one small icon per unit of price. When
 * showStatus is on, a tag shows the item's order state for states 1 to 4. Child views are cached
 * in a SearchViewHolder tag, and like-count taps reach the OnSearchItemClickListener through a
 * SearchCollectClickListener carrying the row position.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.graphics.drawable.Drawable;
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
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;

import java.util.List;

/**
 * 搜索结果适配器
 * 
 * 
 */
public class SearchResultAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<GoodsBean> goods;
    /**
     * Package-private so SearchCollectClickListener can read it at click time; may be null.
     */
    OnSearchItemClickListener itemClickListener;

    private DisplayImageOptions defaultImageOptions;

    /**
     * Off by default, so no state tag is shown unless setShowStatus(true) is called.
     */
    private boolean showStatus = false;

    public SearchResultAdapter() {

    }

    public SearchResultAdapter(BaseActivity activity, List<GoodsBean> goods) {
        super();
        this.activity = activity;
        this.goods = goods;
        this.inflater = LayoutInflater.from(activity);
        this.defaultImageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
    }

    /**
     * Doesn't call notifyDataSetChanged, so rows already on screen change only when they are next
     * bound.
     */
    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    public GoodsBean getGoodsAt(int position) {
        return goods == null ? null : goods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when no list is set, while getGoodsId below returns 0 in that
        // case.
        return goods != null ? goods.get(position).getId() : position;
    }

    public int getGoodsId(int position) {
        return goods == null ? 0 : goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SearchViewHolder();
            convertView = View.inflate(activity, R.layout.view_search_result_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.collectView = (TextView) convertView.findViewById(R.id.tv_collect);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.text_status_tag);
            viewHolder.worthContainer = (LinearLayout) convertView.findViewById(R.id.llay_worth_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        GoodsBean item = getGoodsAt(position);
        if (item != null) {
            // The stored logo url is resolved through the activity's toFullUrl before ImageLoader
            // loads it into the row.
            ImageLoader.getInstance().displayImage(activity.toFullUrl(item.getLogo_url()), viewHolder.image, defaultImageOptions);
            // Appending "" passes a String, not an int that setText would read as a resource id.
            viewHolder.collectView.setText(item.getLikes() + "");

            // Bounds must be set before setCompoundDrawables, or the drawable isn't drawn.
            if (item.isIs_like()) {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.ic_collected);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                viewHolder.collectView.setCompoundDrawables(drawableLeft, null, null, null);

            } else {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.ic_collect);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                viewHolder.collectView.setCompoundDrawables(drawableLeft, null, null, null);
            }
            String nameStr = item.getBrand_name();
            // The size is appended only when the activity's isBlank reports it as not blank: brand
            // Nike with size 42 gives "Nike | 42".
            if (!activity.isBlank(item.getSize())) {
                nameStr = nameStr + " | " + item.getSize();
            }
            viewHolder.nameView.setText(nameStr);
            // Cleared first because a recycled row still holds the previous item's icons; then one
            // icon per pass, e.g. a price of 2 adds two.
            viewHolder.worthContainer.removeAllViews();
            for (int i = 0; i < item.getPrice(); i++) {
                ImageView worthImage = new ImageView(activity);
                worthImage.setBackgroundResource(R.drawable.ic_lollipop_single_small);
                viewHolder.worthContainer.addView(worthImage);
            }
            // Hidden before the switch so a recycled row never keeps a tag from a previous item;
            // it reappears only for a listed state when showStatus is on.
            viewHolder.statusView.setVisibility(View.GONE);
            if (showStatus) {
                // States 1 to 4 map to the awaiting payment, awaiting shipment, confirm receipt
                // and sold labels; any other value leaves the tag hidden.
                switch (item.getState()) {
                case 1:
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.text_order_wait_payment);
                    break;
                case 2:
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.text_order_wait_shipment);
                    break;
                case 3:
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.text_order_confirm_receipt);
                    break;
                case 4:
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.had_selled);
                    break;
                default:
                    break;
                }
            }

            // A new listener per bind captures this row's current position, since recycled rows
            // change position.
            viewHolder.collectView.setOnClickListener(new SearchCollectClickListener(this, position));
        }
        return convertView;
    }

    /**
     * The first argument carries the row position, not a view id.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(int viewId, View v);
    }

    public class SearchViewHolder {
        ImageView image;
        TextView nameView;
        TextView collectView;
        TextView statusView;
        LinearLayout worthContainer;
    }

}

/*
 * Adapter that binds goods records to view_rank_goods_item rows: a logo loaded through
 * ImageLoader, a like count with a collected or uncollected icon, a brand-and-size name, and one
 * small icon per unit of price. Child views are cached in a GoodsViewHolder tag and each visible
 * field is reset on every bind because rows are recycled. Taps on the like count go to a
 * GoodsCollectClickListener, which reports the row position to the listener set with
 * setOnItemClickListener.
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
 * 商品适配器
 * 
 * 
 */
public class GoodsAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<GoodsBean> goods;
    /**
     * Package-private so GoodsCollectClickListener can read it at click time; may be null.
     */
    OnGoodsClickListener itemClickListener;

    private DisplayImageOptions defaultImageOptions;

    public GoodsAdapter() {
        super();
    }

    public GoodsAdapter(BaseActivity activity, List<GoodsBean> goods) {
        super();
        this.activity = activity;
        this.goods = goods;
        this.inflater = LayoutInflater.from(activity);
        this.defaultImageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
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
        // Falls back to the position when no list is set, though getCount is then 0 so the list
        // view won't ask.
        return goods != null ? goods.get(position).getId() : position;
    }

    public int getGoodsId(int position) {
        return goods != null ? goods.get(position).getId() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GoodsViewHolder();
            convertView = View.inflate(activity, R.layout.view_rank_goods_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.collectView = (TextView) convertView.findViewById(R.id.tv_collect);
            viewHolder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.worthContainer = (LinearLayout) convertView.findViewById(R.id.llay_worth_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        GoodsBean item = getGoodsAt(position);
        if (item != null) {
            // The stored logo url is passed through the activity's toFullUrl before loading, with
            // the options built from ic_default_activity in the constructor.
            ImageLoader.getInstance().displayImage(activity.toFullUrl(item.getLogo_url()), viewHolder.image, defaultImageOptions);
            // Appending "" makes a String, so a numeric count isn't taken as a string resource id
            // by setText.
            viewHolder.collectView.setText(item.getLikes() + "");
            viewHolder.collectView.setOnClickListener(new GoodsCollectClickListener(this, position));
            // The rank view in this layout is always hidden by this adapter.
            viewHolder.rankView.setVisibility(View.GONE);

            // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets
            // bounds of its minimum size first.
            if (item.isIs_like()) {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.ic_collected);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                viewHolder.collectView.setCompoundDrawables(drawableLeft, null, null, null);
            } else {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.ic_collect);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                viewHolder.collectView.setCompoundDrawables(drawableLeft, null, null, null);
            }
            // Brand and size are joined with " | ": brand Nike and size 42 give "Nike | 42", while
            // a null size gives "Nike".
            viewHolder.nameView
                    .setText(item.getBrand_name() + (item.getSize() != null ? " | " + item.getSize() : ""));

            // Cleared first, since a recycled row still holds the icons of the item it showed
            // before.
            viewHolder.worthContainer.removeAllViews();
            // One icon per loop pass, e.g. a price of 3 adds three icons and a price of 0 adds
            // none.
            for (int i = 0; i < item.getPrice(); i++) {
                ImageView worthImage = new ImageView(activity);
                worthImage.setBackgroundResource(R.drawable.ic_lollipop_single_small);
                viewHolder.worthContainer.addView(worthImage);
            }

        }
        return convertView;
    }

    public void setOnItemClickListener(OnGoodsClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * onItemClick receives the row position as its first argument, not a view id.
     */
    public interface OnGoodsClickListener {
        void onItemClick(int viewId, View v);
    }

    public class GoodsViewHolder {
        ImageView image;
        TextView nameView;
        TextView collectView;
        TextView rankView;
        LinearLayout worthContainer;
    }

}

/*
 * Binds a ranked list of GoodsBean rows: a logo from the image loader, a rank taken from the row
 * position, the brand name, and a likes line whose number is drawn larger. setGoods swaps in a new
 * list and refreshes. A null list gives zero rows, and getGoods then returns null. Logo paths are
 * passed through the activity's toFullUrl before loading.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.data.GoodsBean;

import java.util.List;

/**
 * 精选好货适配器
 *
 */
public class FeaturedGoodsAdapter extends BaseAdapter {

    /**
     * Supplies inflation, toFullUrl and the font-size dimension in getView.
     */
    private BaseActivity context;
    /**
     * Held by reference; a null list makes getCount return 0.
     */
    private List<GoodsBean> goods;
    /**
     * The inflater is set but not read in getView, which calls View.inflate with the context.
     */
    private LayoutInflater inflater;
    /**
     * Built once from ic_default_activity and shared by every row.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Leaves context null, so this instance must not bind rows.
     */
    public FeaturedGoodsAdapter() {
        super();
    }

    public FeaturedGoodsAdapter(BaseActivity context, List<GoodsBean> goods) {
        super();
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions
                .getDisplayOptions(R.drawable.ic_default_activity);
    }

    /**
     * Replaces the list and refreshes, so the list view rebinds its visible rows.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    /**
     * Returns null when there is no list, and getView then leaves the row unbound.
     */
    public GoodsBean getGoods(int position) {
        return goods == null ? null : goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when there is no list. That case only arises when count is
        // zero.
        return goods != null ? goods.get(position).getId() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        // Only new rows inflate view_category_goods_item and look up their views. Recycled rows
        // reuse the holder in their tag.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = View
                    .inflate(context, R.layout.view_category_goods_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        GoodsBean bean = getGoods(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getLogo_url()), holder.image,
                    imageOptions);
            // The prefix is three characters, so the size span from 3 to just before "件" enlarges
            // the whole likes count. For 148 likes, "148" is larger.
            Spannable span = new SpannableString("总共享" + bean.getLikes()
                    + "件");
            // For 148 likes the text has length 7, so the span runs from index 3 to 6 and the
            // trailing 件 keeps its normal size.
            span.setSpan(
                    new AbsoluteSizeSpan(context.getResources()
                            .getDimensionPixelOffset(R.dimen.font_size_16)), 3,
                    span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(span);
            // Every row shows a rank built from its position, so row 0 reads 第1名. The order of the
            // list is the ranking.
            holder.rank.setText("第" + (position + 1) + "名");
            // The name line shows the brand name, not a goods name.
            holder.name.setText(bean.getBrand_name());
        }
        return convertView;
    }

    /**
     * Cached in the row tag so each row looks up its four views only once.
     */
    public class GoodsViewHolder {
        ImageView image;
        TextView rank;
        TextView name;
        TextView description;
    }

}

/*
 * Lists users with avatar, nickname and a line giving the total count of goods each user has
 * shared, with the number drawn larger than the text around it. The first three rows also get a
 * rank badge. The rows reuse the category goods item layout. setConcernUsers replaces the list and
 * redraws, and a null list means zero rows. Rows are recycled through holders kept in the view
 * tag, so the badge and text are set again on every bind.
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
import com.ixtelin.outsource.maytown.data.ConcernUser;

import java.util.List;

/**
 * 关注达人适配器
 *
 */
public class ConcernUserAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<ConcernUser> concernUsers;
    private LayoutInflater inflater;
    /**
     * Avatar display options, built with a default drawable.
     */
    private DisplayImageOptions imageOptions;

    public ConcernUserAdapter() {
        super();
    }

    public ConcernUserAdapter(BaseActivity context, List<ConcernUser> concernUsers) {
        super();
        this.context = context;
        this.concernUsers = concernUsers;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions
                .getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setConcernUsers(List<ConcernUser> concernUsers) {
        this.concernUsers = concernUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return concernUsers == null ? 0 : concernUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return getConcernUser(position);
    }

    public ConcernUser getConcernUser(int position) {
        // A null list gives null; an out-of-range position throws from List.get.
        return concernUsers == null ? null : concernUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are user ids while the list exists; the position fallback only applies to a null
        // list.
        return concernUsers != null ? concernUsers.get(position).getId()
                : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConcernUserViewHolder holder = null;
        if (convertView == null) {
            holder = new ConcernUserViewHolder();
            convertView = View
                    .inflate(context, R.layout.view_category_goods_item, null);
            // The layout is shared with goods items, so its image and text ids hold this user's
            // avatar, rank, name and description here.
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (ConcernUserViewHolder) convertView.getTag();
        }
        ConcernUser bean = getConcernUser(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getAvatar()), holder.avatar,
                    imageOptions);
            // "总共享" is three characters, so the span from 3 to just before "件" covers the whole
            // count. For 25 goods, "25" is enlarged.
            Spannable span = new SpannableString("总共享" + bean.getGoods()
                    + "件");
            // The size comes from the font_size_16 dimension in pixels. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the enlarged range.
            span.setSpan(
                    new AbsoluteSizeSpan(context.getResources()
                            .getDimensionPixelOffset(R.dimen.font_size_16)), 3,
                    span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(span);
            // The rank follows list position and not a field of the user. Positions 0, 1 and 2
            // show 第1名, 第2名 and 第3名, and position 3 onward hides the badge, so reordering the list
            // changes the ranks. The else branch is needed because a recycled row that once showed
            // a rank would keep it.
            if (position < 3) {
                holder.rank.setVisibility(View.VISIBLE);
                holder.rank.setText("第" + (position + 1) + "名");
            }else{
                holder.rank.setVisibility(View.GONE);
            }
            holder.name.setText(bean.getNickname());
        }
        return convertView;
    }

    /**
     * Row views cached on first inflate and found again through the view's tag.
     */
    public class ConcernUserViewHolder {
        ImageView avatar;
        TextView rank;
        TextView name;
        TextView description;
    }

}

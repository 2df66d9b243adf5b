/*
 * Binds shared goods to a pull-to-refresh list. Each row shows the sharer's avatar and nickname,
 * the goods picture, brand and size, like and comment counts, and one lollipop icon per unit of
 * price. Each row also has a follow label, a share button and a strip of avatars from the bean's
 * users list. Clicks take two routes: some go to small listener objects built with this adapter
 * plus a position or bean, and the follow and share taps post messages to the Handler passed in.
 * toggleLike edits one bean and its on-screen row in place, so it depends on the listView given at
 * construction. getCount tolerates a null list, but the per-position accessors index the list
 * directly and expect it to be set.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.data.ConcernUser;
import com.ixtelin.outsource.maytown.data.GoodsBean;

import java.util.List;

/**
 * 分享商品列表适配器
 *
 */
public class GoodsListAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<GoodsBean> goods;
    /**
     * Used only by toggleLike to find the visible row; the inner ListView comes from
     * getRefreshableView.
     */
    private PullToRefreshListView listView;
    /**
     * Receives follow taps (what 102, member id in arg1) and share taps (what 101) from the rows.
     */
    Handler handler;

    OnGoodsItemListener itemListener;
    /**
     * picOptions serves the goods picture; avatarOptions serves both the sharer's avatar and the
     * avatars in the users strip.
     */
    private DisplayImageOptions avatarOptions,picOptions;

    public GoodsListAdapter() {
    }

    public GoodsListAdapter(BaseActivity context, List<GoodsBean> goods, Handler handler, PullToRefreshListView listView) {
        super();
        this.context = context;
        this.goods = goods;
        this.handler = handler;
        this.listView = listView;
        picOptions = ImageOptions.getDisplayOptions(R.drawable.bg_goods_icon_default);
        avatarOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
    }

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
        return getGoodsAt(position);
    }

    public GoodsBean getGoodsAt(int position) {
        // Expects a non-null list and an in-range position, unlike getCount.
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are goods ids, the same value getGoodsId returns as an int.
        return goods.get(position).getId();
    }

    public int getGoodsId(int position) {
        return goods.get(position).getId();
    }

    /**
     * Flips the like state on the bean and repaints only that row's counter, without
     * notifyDataSetChanged. The row is the inner list's child past its headers and the rows
     * scrolled off.
     */
    public void toggleLike(int position) {
        ListView list = listView.getRefreshableView();
        // For example, with one header view and first visible position 4, goods 6 is child 6 + 1 -
        // 4 = 3.
        int visiblePos = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        // getChildAt returns null when that row is off screen, so callers pass only a position
        // whose row is currently visible.
        View convertView = list.getChildAt(visiblePos);
        TextView collect_cont_bt = (TextView) convertView.findViewById(R.id.tv_collect_count);
        GoodsBean bean = goods.get(position);
        // The old state decides the count change, and the flag is flipped before the icon is
        // chosen.
        boolean isLike = bean.isIs_like();
        bean.setIs_like(!isLike);
        if (isLike) {
            // Unliking never takes the count below zero, while liking always adds one. For
            // example, liked with 0 likes becomes unliked with 0, and unliked with 4 becomes liked
            // with 5.
            if (bean.getLikes() > 0) {
                bean.setLikes(bean.getLikes() - 1);
            }
        } else {
            bean.setLikes(bean.getLikes() + 1);
        }
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so each icon
        // is sized to its minimum width and height first.
        if (bean.isIs_like()) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.ic_collected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            collect_cont_bt.setCompoundDrawables(drawable, null, null, null);
            collect_cont_bt.setText(bean.getLikes() + "");
        } else {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.ic_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            collect_cont_bt.setCompoundDrawables(drawable, null, null, null);
            collect_cont_bt.setText(bean.getLikes() + "");
        }
    }

    public void setItemListener(OnGoodsItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before recycling and captured as final, so this row's anonymous listeners act on
        // the bean it was last bound to.
        final GoodsBean bean = getGoodsAt(position);
        GoodsListViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsListViewHolder();
            convertView = View.inflate(context, R.layout.view_goods_list_item,
                    null);
            holder.userIcon = (ImageView) convertView
                    .findViewById(R.id.iv_user_icon);
            holder.goodsPic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.concernView = (TextView) convertView.findViewById(R.id.tv_concern);
            holder.goodsDescription = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.collectCount = (TextView) convertView
                    .findViewById(R.id.tv_collect_count);
            holder.commentCount = (TextView) convertView
                    .findViewById(R.id.tv_comment_count);
            holder.shareView = (TextView) convertView.findViewById(R.id.tv_share);
            holder.collectedUsers = (LinearLayout) convertView
                    .findViewById(R.id.llay_collected_user);
            holder.worthLevel = (LinearLayout) convertView
                    .findViewById(R.id.llay_worth_level);
            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.rlay_user);
            convertView.setTag(holder);
        } else {
            holder = (GoodsListViewHolder) convertView.getTag();
        }
        if (bean != null) {
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getAvatar()), holder.userIcon,
                    avatarOptions);
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getLogo_url()), holder.goodsPic,
                    picOptions);
            holder.nickName.setText(bean.getNickname());
            holder.collectCount.setText(bean.getLikes() + "");
            holder.commentCount.setText(bean.getComments() + "");
            // Brand name, followed by " | " and the size when size is not null; brand "A" with
            // size "M" reads "A | M".
            holder.goodsDescription.setText(bean.getBrand_name() + (bean.getSize() != null ? " | " + bean.getSize() : ""));

            // Recycled rows still hold the previous goods' lollipops, so they are cleared before
            // new ones are added.
            holder.worthLevel.removeAllViews();
            // Each bind sets the collect icon again from is_like, matching the two icons
            // toggleLike uses.
            if (bean.isIs_like()) {
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.ic_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.collectCount.setCompoundDrawables(drawable, null, null,
                        null);
            } else {
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.ic_collect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.collectCount.setCompoundDrawables(drawable, null, null,
                        null);
            }
            // One icon per unit of price: a price of 3 adds three, and a price of zero or below
            // adds none.
            for (int i = 0; i < bean.getPrice(); i++) {
                ImageView lollipop = new ImageView(context);
                lollipop.setBackgroundResource(R.drawable.ic_lollipop_single);
                holder.worthLevel.addView(lollipop);
            }
            // New listener objects on every bind replace those left on the recycled views, so a
            // tap reports this row's position or bean.
            holder.collectCount.setOnClickListener(new CollectCountClickListener(
                    this, position));
            holder.nickName.setOnClickListener(new MemberIdClickListener(this, bean));
            holder.userIcon.setOnClickListener(new MemberIconClickListener(this, bean));
            holder.concernView.setText(bean.isIs_attention() ? R.string.text_forced : R.string.text_force);
            holder.concernView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends what 102 with the member id as arg1 and 0 as arg2; the follow label is
                    // not changed here.
                    handler.sendMessage(handler.obtainMessage(102, bean.getMember_id(), 0));
                }
            });
            holder.shareView.setText(R.string.share);
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries no position or goods data.
                    handler.sendEmptyMessage(101);
                }
            });
            // Avatars from the previous bind are removed before this bean's users are added.
            holder.collectedUsers.removeAllViews();
            holder.collectedUsers.setOnClickListener(new GoodsIdClickListener(this, bean));
            // The strip is shown only for a non-empty users list and hidden for null or empty.
            if (bean.getUsers() != null && bean.getUsers().size() > 0) {
                holder.collectedUsers.setVisibility(View.VISIBLE);
                for (ConcernUser concern : bean.getUsers()) {
                    ImageView user = new ImageView(context);
                    // Each avatar is a dimen_40 square with 20 px of right padding separating it
                    // from the next.
                    user.setLayoutParams(new LinearLayout.LayoutParams(
                            context.getResources()
                                    .getDimensionPixelOffset(R.dimen.dimen_40),
                            context.getResources()
                                    .getDimensionPixelOffset(R.dimen.dimen_40)));
                    user.setPadding(0, 0, 20, 0);
                    ImageLoader.getInstance().displayImage(
                            context.toFullUrl(concern.getAvatar()), user,
                            avatarOptions);
                    holder.collectedUsers.addView(user);
                }
                // A full-width text view with a right-arrow drawable, and no text, closes the
                // strip after the avatars.
                TextView collectUser = new TextView(context);
                collectUser.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.ic_arrow_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                collectUser.setCompoundDrawables(null, null, drawable, null);
                holder.collectedUsers.addView(collectUser);

            } else {
                holder.collectedUsers.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Views of one goods row, looked up once on inflate and kept in the row's tag.
     */
    public class GoodsListViewHolder {
        ImageView userIcon;
        ImageView goodsPic;//商品缩略图
        TextView nickName;
        TextView concernView;
        TextView goodsDescription;
        TextView collectCount;
        TextView commentCount;
        TextView shareView;
        LinearLayout collectedUsers;
        LinearLayout worthLevel;
        RelativeLayout userLayout;
    }

    /**
     * Callback for collect taps, stored through setItemListener.
     */
    public interface OnGoodsItemListener {
        public void onCollectClick(int position, View view);

    }

}

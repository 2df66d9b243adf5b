/*
 * Lists User records as rows showing avatar and nickname, with the layout's description text
 * hidden. setUsers swaps the list and redraws. With a null list, getCount returns 0, getUser null,
 * getItemId the position and getTargetMemberId 0. getTargetMemberId gives callers the target
 * member id of a row, a value separate from the record id used as the item id.
 */
package com.ixtelin.outsource.maytown.adapter;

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
import com.ixtelin.outsource.maytown.data.User;

import java.util.List;

/**
 * 我的关注适配器
 *
 */
public class MyConcernAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<User> users;
    private int selectedPosition;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private OnUnfollowListener unfollowListener;

    public MyConcernAdapter() {
        super();
    }

    public MyConcernAdapter(BaseActivity context, List<User> users) {
        super();
        this.context = context;
        this.users = users;
        this.selectedPosition = selectedPosition;
        this.inflater = LayoutInflater.from(context);
        // Avatar options with the default head drawable, shared by every row.
        imageOptions = ImageOptions
                .getDisplayOptions(R.drawable.ic_headshow_default);
    }

    public void setOnUnfollowListener(OnUnfollowListener unfollowListener) {
        this.unfollowListener = unfollowListener;
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public User getUser(int position) {
        // An out-of-range position throws from List.get; only a null list is guarded.
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record's own id, which differs from the target member id returned below.
        return users != null ? users.get(position).getId() : position;
    }

    public int getTargetMemberId(int position) {
        // A null list yields 0, so callers cannot tell it apart from a real target member id of 0.
        return users == null ? 0 : users.get(position).getTarget_member_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyConcernViewHolder holder = null;
        if (convertView == null) {
            holder = new MyConcernViewHolder();
            convertView = View.inflate(context, R.layout.view_my_concern_item,
                    null);
            holder.goodsDescription = (TextView) convertView
                    .findViewById(R.id.tv_goods_des);
            holder.nickName = (TextView) convertView
                    .findViewById(R.id.tv_nick_name);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_user_headshow);
            convertView.setTag(holder);
        } else {
            holder = (MyConcernViewHolder) convertView.getTag();
        }
        User bean = getUser(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getAvatar()), holder.avatar,
                    imageOptions);
            holder.nickName.setText(bean.getNickname());
            // Hidden on every bind; these rows never use the layout's description text.
            holder.goodsDescription.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Callback carrying the row position, stored through setOnUnfollowListener.
     */
    public interface OnUnfollowListener {
        public void onUnfollow(int position);
    }

    /**
     * Row views looked up once on inflate and kept in the row's tag.
     */
    public class MyConcernViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView goodsDescription;
    }

}

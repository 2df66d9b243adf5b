/*
 * Binds User rows for a ListView. Each row shows an avatar loaded through the image loader, the
 * nickname and an action label, with a click listener on the action view. getView recycles rows
 * through ViewHolder tags and reads users through getUser, so a null list gives zero rows and no
 * binding. setUsers swaps in a new list and refreshes the view. itemListener and mode are
 * package-private so that the row click listeners created here can reach them through the adapter.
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
import com.ixtelin.outsource.maytown.data.User;

import java.util.List;

/**
 * User list shown in one of three modes, MODE_FANS, MODE_CONCERN or MODE_HIDDEN. The mode sets the
 * action label, whether it is visible, and which id getUserId returns.
 */
public class FansConcernAdapter extends BaseAdapter {

    /**
     * Any other mode value is treated like MODE_CONCERN for the label and the id, but it leaves
     * the action view visible.
     */
    public static final int MODE_FANS = 1;
    public static final int MODE_CONCERN = 2;
    public static final int MODE_HIDDEN = 3;

    private BaseActivity activity;
    private List<User> users;
    private LayoutInflater inflater;
    /**
     * Built from ic_headshow_default and shared by all rows.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Null until setOnItemActionListener is called.
     */
    OnItemActionListener itemListener;
    /**
     * Set only by the three-argument constructor; nothing in this class changes it later.
     */
    int mode;

    /**
     * Leaves every field unset, so getCount is 0 until setUsers is called, and mode is 0, which
     * matches none of the MODE constants.
     */
    public FansConcernAdapter() {
    }

    public FansConcernAdapter(BaseActivity activity, List<User> users, int mode) {
        this.activity = activity;
        this.users = users;
        this.mode = mode;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageOptions = com.ixtelin.outsource.maytown.image.ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
    }

    public void setOnItemActionListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Keeps the caller's list by reference, so changes to that list appear after the next
     * notifyDataSetChanged.
     */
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
        // Returns null rather than throwing while no list is set; getView then skips binding.
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the record's own id field, not member_id or target_member_id as getUserId does.
        return users == null ? position : users.get(position).getId();
    }

    /**
     * MODE_FANS reads member_id and the other modes read target_member_id; returns 0 while no
     * list is set.
     */
    public int getUserId(int position) {
        if (this.mode == MODE_FANS) {
            return users == null ? 0 : users.get(position).getMember_id();
        } else {
            return users == null ? 0 : users.get(position).getTarget_member_id();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate view_my_concern_item and cache the three views in a tag. Recycled rows
        // reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_my_concern_item, null);

            holder.actionView = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_headshow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = getUser(position);
        if (user != null) {
            // The avatar path is passed through the activity's toFullUrl before loading.
            ImageLoader.getInstance().displayImage(activity.toFullUrl(user.getAvatar()), holder.avatar, imageOptions);
            holder.nameView.setText(user.getNickname());

            // Hidden mode only hides the action view; its text and listener are still set below.
            if (this.mode == MODE_HIDDEN) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
            }

            // In fans mode the label follows isIs_attention; in every other mode it is
            // text_cancel_force.
            if (this.mode == MODE_FANS) {
                if (user.isIs_attention()) {
                    holder.actionView.setText(R.string.text_forced);
                } else {
                    holder.actionView.setText(R.string.text_force);
                }
            } else {
                holder.actionView.setText(R.string.text_cancel_force);
            }
            // The listener passes the position, not the user, on to the item listener.
            holder.actionView.setOnClickListener(new ConcernActionClickListener(this, user, position));
        }
        return convertView;
    }

    /**
     * Stored as each row's tag so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView actionView;
    }

    /**
     * Receives a row position, which getUser or getUserId can map back to a record.
     */
    public interface OnItemActionListener {
        public void onItemAction(int position);
    }
}

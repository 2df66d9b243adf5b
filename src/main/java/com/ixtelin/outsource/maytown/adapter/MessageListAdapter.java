/*
 * Lists messages in one of two styles chosen by a type code. System messages (type equal to
 * MessageFragment.TYPE_SYSTEM) show the app icon, the message name and its brief; any other type
 * loads the sender's avatar from a full URL and shows the nickname and content. Rows reuse a
 * ViewHolder kept in the view tag, and setMessages changes the list and the type together before
 * asking for a redraw, so each row is drawn in the style that matches the new list.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.home.MessageFragment;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<MessageBean> messages;
    private int type;
    private DisplayImageOptions imageOptions;

    public MessageListAdapter() {
    }

    public MessageListAdapter(BaseActivity context, List<MessageBean> messages, int type) {
        this.context = context;
        this.messages = messages;
        this.type = type;
        imageOptions = com.ixtelin.outsource.maytown.image.ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
    }

    public void setMessages(List<MessageBean> messages, int type) {
        this.type = type;
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageBean getMessage(int position) {
        // Unlike getCount this has no null guard; the list view asks only for positions below
        // getCount, which is 0 when the list is null.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the message itself, so the same null rule applies.
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_msg_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_msg_name);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_msg_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean msg = getMessage(position);
        if (msg != null) {
            if (this.type == MessageFragment.TYPE_SYSTEM) {
                holder.avatar.setImageResource(R.drawable.ic_launcher);
                holder.nameView.setText(msg.getName());
                // Text and creation time are joined by a separator, e.g. brief "New rule" becomes
                // "New rule | " followed by the create_time value.
                holder.summaryView.setText(msg.getBrief() + " | " + msg.getCreate_time());
            } else {
                // Avatar paths are expanded to full URLs by the activity; the default headshot
                // drawable goes into the display options.
                ImageLoader.getInstance().displayImage(context.toFullUrl(msg.getAvatar()), holder.avatar, imageOptions);
                holder.nameView.setText(msg.getNickname());
                holder.summaryView.setText(msg.getContent() + " | " + msg.getCreate_time());
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView summaryView;
    }
}

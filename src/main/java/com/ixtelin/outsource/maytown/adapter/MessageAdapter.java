/*
 * Renders a chat-style message list. Every row inflates both a sender layout and a receiver
 * layout, and each bind shows one of them. Messages whose member id equals the hosting activity's
 * userId go on the sender side. Any other positive member id goes on the receiver side with its
 * avatar loaded. A member id of zero or below is drawn on the receiver side with the default head
 * drawable. Message text goes through ImTextView's setEmojiText. setMessages replaces the list and
 * notifies with notifyDataSetInvalidated instead of notifyDataSetChanged.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.widget.emotion.ImTextView;

import java.util.List;

/**
 * 客服页面适配器
 *
 */
public class MessageAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<MessageBean> messages;

    private DisplayImageOptions avatarOptions;

    public MessageAdapter(BaseActivity context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
        avatarOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        // Observers are told the previous data set is no longer valid, rather than merely changed.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly; a null list or an out-of-range position throws here.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = View.inflate(context, R.layout.suggest_item, null);
            holder.senderLayout = (RelativeLayout) convertView
                    .findViewById(R.id.suggest_sender_layout);
            holder.senderIcon = (ImageView) convertView
                    .findViewById(R.id.sender_icon);
            holder.senderContent = (ImTextView) convertView
                    .findViewById(R.id.sender_content);
            holder.receiveLayout = (RelativeLayout) convertView
                    .findViewById(R.id.suggest_receive_layout);
            holder.receiveIcon = (ImageView) convertView
                    .findViewById(R.id.receive_icon);
            holder.receiveContent = (ImTextView) convertView
                    .findViewById(R.id.receive_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        MessageBean bean = messages.get(position);
        if (bean != null) {
            // Three cases, for example with userId 7: member 7 goes on the sender side, member 9
            // goes on the receiver side with its avatar, and member 0 goes on the receiver side
            // with the default image.
            if (bean.getMember_id() > 0) {
                String icon = bean.getAvatar();
                // userId is read from the activity on every bind, so a change there shows on the
                // next redraw.
                if (bean.getMember_id() == context.userId) {
                    // Both visibilities are set every time because a recycled row may have the
                    // other side showing.
                    holder.senderLayout.setVisibility(View.VISIBLE);
                    holder.receiveLayout.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(context.toFullUrl(icon), holder.senderIcon,
                            avatarOptions);
                    holder.senderContent.setEmojiText(bean.getContent());
                } else {
                    holder.senderLayout.setVisibility(View.GONE);
                    holder.receiveLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(context.toFullUrl(icon), holder.receiveIcon,
                            avatarOptions);
                    holder.receiveContent.setEmojiText(bean.getContent());
                }
            } else {
                holder.senderLayout.setVisibility(View.GONE);
                holder.receiveLayout.setVisibility(View.VISIBLE);
                holder.receiveContent.setEmojiText(bean.getContent());
                // No loader call here; the default drawable is set directly on the receiver icon.
                holder.receiveIcon.setImageResource(R.drawable.ic_headshow_default);
            }
        }
        return convertView;
    }

    /**
     * Both halves of one message row, found once on inflate and reused through the view tag.
     */
    public class MessageViewHolder {
        RelativeLayout senderLayout;
        ImageView senderIcon;
        ImTextView senderContent;
        RelativeLayout receiveLayout;
        ImageView receiveIcon;
        ImTextView receiveContent;
    }
}

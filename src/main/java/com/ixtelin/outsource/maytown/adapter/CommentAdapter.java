/*
 * Shows comments and replies in one list, each row with avatar, nickname, time and body text. A
 * spacer view is shown for rows that answer another comment, which indents them. setComments swaps
 * the backing list and redraws, and a null list means no rows. Avatar paths are turned into full
 * URLs by the hosting activity, then loaded asynchronously by the shared ImageLoader with a
 * default head drawable in the display options. Row views are recycled through a holder in the
 * view's tag, so each bind must set every piece of view state again.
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
import com.ixtelin.outsource.maytown.data.CommentBean;

import java.util.List;

/**
 * 评论和回复适配器
 *
 */
public class CommentAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_COMMENT = 1;
    public static final int VIEW_TYPE_REPLY = 2;

    private BaseActivity context;
    private List<CommentBean> comments;
    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions;

    public CommentAdapter() {
        super();
    }

    public CommentAdapter(BaseActivity context, List<CommentBean> comments) {
        super();
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        // Display options built once and reused for every avatar load.
        avatarOptions = ImageOptions
                .getDisplayOptions(R.drawable.ic_headshow_default);
    }

    private SearchResultAdapter.OnSearchItemClickListener clickListener;

    public void setClickListener(SearchResultAdapter.OnSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentBean getComment(int position) {
        // A null list gives null; a position past the end throws from List.get.
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from comment ids, so stable ids follow the comment and not its place in
        // the list.
        return comments != null ? comments.get(position).getId() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.view_comment_item,
                    null);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_comment_time);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_comment_content);
            holder.nickName = (TextView) convertView
                    .findViewById(R.id.tv_nick_name);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_user_headshow);
            // This spacer's visibility alone marks a row as a reply.
            holder.replyIndent = convertView.findViewById(R.id.v_offset);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentBean bean = getComment(position);
        if (bean != null) {
            // The load runs asynchronously, so the avatar can appear after the text fields below
            // are already set.
            ImageLoader.getInstance().displayImage(
                    context.toFullUrl(bean.getAvatar()), holder.avatar,
                    avatarOptions);
            holder.nickName.setText(bean.getNickname());
            // The time text is set only when create_time is non-null and not blank after trimming.
            // Otherwise it is cleared, since a recycled row still shows the last comment's time.
            if (bean.getCreate_time() != null
                    && bean.getCreate_time().trim().length() > 0) {
                holder.time.setText(bean.getCreate_time());
            } else {
                holder.time.setText("");
            }
            holder.content.setText(bean.getContent());
            // A parent_id above zero marks a reply; zero or below marks a top-level comment. For
            // example, parent_id 12 shows the spacer and parent_id 0 hides it. Both branches are
            // needed: a recycled reply row reused for a top-level comment would otherwise keep its
            // indent.
            if (bean.getParent_id() > 0) {
                holder.replyIndent.setVisibility(View.VISIBLE);
            } else {
                holder.replyIndent.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once on inflate and read back from the row's tag
     * afterwards.
     */
    public class CommentViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView time;
        TextView content;
        View replyIndent;
    }

}

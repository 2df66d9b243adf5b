/*
 * Reacts to a tap on a comment in the goods detail list. If the comment's member id differs from
 * the logged-in userId, it opens an input dialog titled with a reply prefix plus that author's
 * nickname, and passes the tapped position to CommentReplyCallback. If the ids match, it shows a
 * toast and opens no dialog.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsDetailActivity activity;

	CommentItemClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.comments.get(position).getMember_id() != activity.userId){
			String nickname = "回复"+activity.comments.get(position).getNickname();
			DialogUtil.showInputDialog(activity, nickname, "填写评论内容", activity.getString(R.string.common_confirm), activity.getString(R.string.common_cancel), 
					true, new CommentReplyCallback(this, position));
		}else{
			ToastUtil.show(activity.getApplicationContext(), "不能评论自己哦");
		}
		
	}
}

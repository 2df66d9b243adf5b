/*
 * Receives the text confirmed in the reply dialog and posts it as a comment on the activity's
 * goods, replying to the comment found at the stored list position. Cancel does nothing.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class CommentReplyCallback implements DialogUtil.DialogResultListener {
	final CommentItemClickListener parent;
	private final int position;

	CommentReplyCallback(CommentItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onConfirm(String result) {
		parent.activity.postComment(parent.activity.goodsId, parent.activity.comments.get(position).getId(), result);
	}

	@Override
	public void onCancel() {
		
	}
}

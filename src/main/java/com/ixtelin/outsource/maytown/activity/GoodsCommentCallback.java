/*
 * Handles the comment dialog on a goods page: confirmed text is posted as a new comment on
 * activity.goodsId, and cancel does nothing.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class GoodsCommentCallback implements DialogUtil.DialogResultListener {
	final GoodsDetailActivity activity;

	GoodsCommentCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(String result) {
		// Passes 0 where CommentReplyCallback passes the id of the comment being replied to.
		activity.postComment(activity.goodsId, 0, result);
	}

	@Override
	public void onCancel() {
		
	}
}

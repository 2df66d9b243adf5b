/*
 * One comment with its author's id, nickname and avatar, its text and its creation time. Replies
 * are nested as CommentBeans, so a thread forms a tree.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class CommentBean {
	private int id;
	private int member_id;
	private int parent_id;
	private String nickname;
	private String avatar;
	private String content;
	/**
	 * Kept as a String as received; nothing here parses it.
	 */
	private String create_time;
	private List<CommentBean> replys;

	public int getId() {
		return id;
	}

	public int getMember_id() {
		return member_id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<CommentBean> getReplys() {
		return replys;
	}
}

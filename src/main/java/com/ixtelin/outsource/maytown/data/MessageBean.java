/*
 * Serializable message record holding the sender's member id, avatar and nickname, name, brief and
 * content text, a creation time string, and sub_type and obj_id integers.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class MessageBean implements Serializable {
	private int id;
	private int member_id;
	/**
	 * sub_type and obj_id are passed through as raw integers; no meaning is assigned to them here.
	 */
	private int sub_type;
	private int obj_id;
	private String name;
	private String nickname;
	private String brief;
	private String content;
	private String create_time;
	private String avatar;

	public int getId() {
		return id;
	}

	public int getMember_id() {
		return member_id;
	}

	public int getSub_type() {
		return sub_type;
	}

	public int getObj_id() {
		return obj_id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBrief() {
		return brief;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getAvatar() {
		return avatar;
	}
}

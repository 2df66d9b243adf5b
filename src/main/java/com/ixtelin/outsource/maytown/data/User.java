/*
 * User record with an id, token, nickname, avatar, phone and share invite code, plus member_id,
 * target_member_id and an is_attention flag. FansConcernAdapter reads member_id in fans mode and
 * target_member_id otherwise, so both ids travel on one record.
 */
package com.ixtelin.outsource.maytown.data;

public class User {
	private int id;
	private String token;
	private String nickname;
	private String avatar;
	private String phone;
	private int member_id;
	private int target_member_id;
	private boolean is_attention;
	private String share_invite_code;

	public int getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}

	public int getMember_id() {
		return member_id;
	}

	public int getTarget_member_id() {
		return target_member_id;
	}

	public boolean isIs_attention() {
		return is_attention;
	}

	public String getShare_invite_code() {
		return share_invite_code;
	}
}

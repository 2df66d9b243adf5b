/*
 * Serializable summary of a user: id, avatar, nickname and a goods count, with getters only.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class ConcernUser implements Serializable {
	private int id;
	private String avatar;
	private String nickname;
	private int goods;

	public int getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGoods() {
		return goods;
	}
}

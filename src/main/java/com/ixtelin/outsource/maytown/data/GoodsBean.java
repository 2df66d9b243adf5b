/*
 * Serializable goods listing: seller id, nickname and avatar, brand, size, brief, logo and picture
 * paths, price, freight, counts of likes and comments, an order state and a state, and two
 * ConcernUser lists. Only likes, is_like and is_attention have setters, so these three can be
 * changed in place by the screens showing the goods, while every other field stays as loaded.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {
	private int id;
	private int member_id;
	private String nickname;
	private String avatar;
	private String brand_name;
	private String size;
	private String brief;
	private String logo_url;
	private String pic_url;
	/**
	 * price is an int and freight is a String, so the two cannot be combined without a conversion.
	 */
	private int price;
	private String freight;
	private int likes;
	private int comments;
	/**
	 * Plain booleans, so both read false on a new instance until set.
	 */
	private boolean is_like;
	private boolean is_attention;
	private int order_state;
	private List<ConcernUser> likes_list;
	private List<ConcernUser> users;
	private int state;

	public int getId() {
		return id;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getSize() {
		return size;
	}

	public String getBrief() {
		return brief;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public int getPrice() {
		return price;
	}

	public String getFreight() {
		return freight;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getComments() {
		return comments;
	}

	public boolean isIs_like() {
		return is_like;
	}

	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}

	public boolean isIs_attention() {
		return is_attention;
	}

	public void setIs_attention(boolean is_attention) {
		this.is_attention = is_attention;
	}

	public int getOrder_state() {
		return order_state;
	}

	public List<ConcernUser> getLikes_list() {
		return likes_list;
	}

	public List<ConcernUser> getUsers() {
		return users;
	}

	public int getState() {
		return state;
	}
}

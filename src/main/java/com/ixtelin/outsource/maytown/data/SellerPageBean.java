/*
 * Seller page response holding the seller as a User, their goods list, counts of goods, attentions
 * and fans, and an is_like flag. Unlike the list beans, it does not extend SimpleBean.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class SellerPageBean {
	private List<GoodsBean> results;
	private User member;
	private int goods;
	private int attentions;
	private int fans;
	private boolean is_like;

	public List<GoodsBean> getResults() {
		return results;
	}

	public User getMember() {
		return member;
	}

	public int getGoods() {
		return goods;
	}

	public int getAttentions() {
		return attentions;
	}

	public int getFans() {
		return fans;
	}

	public boolean isIs_like() {
		return is_like;
	}
}

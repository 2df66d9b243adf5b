/*
 * Per-user totals for goods, sells, orders, fans, attentions and collects, plus an amount.
 */
package com.ixtelin.outsource.maytown.data;

public class MyCountBean {
	private int goods;
	private int sells;
	private int orders;
	private int fans;
	private int attentions;
	private int collects;
	/**
	 * A String rather than a number, unlike every other count here, so it is returned as received.
	 */
	private String amount;

	public int getGoods() {
		return goods;
	}

	public int getSells() {
		return sells;
	}

	public int getOrders() {
		return orders;
	}

	public int getFans() {
		return fans;
	}

	public int getAttentions() {
		return attentions;
	}

	public int getCollects() {
		return collects;
	}

	public String getAmount() {
		return amount;
	}
}

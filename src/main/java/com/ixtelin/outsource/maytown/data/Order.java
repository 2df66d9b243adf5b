/*
 * Serializable order holding its number and price, the goods id and a nested GoodsBean, and the
 * contact and address fields held on the order itself, along with an address id and a state. Only
 * state has a setter, so an order's state can be updated in place while every other field stays as
 * loaded.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class Order implements Serializable {
	private int id;
	private String order_no;
	/**
	 * order_price is a String while price is an int; the two are kept separately.
	 */
	private String order_price;
	private int goods_id;
	private int member_id;
	private String brand_name;
	private String brief;
	private String size;
	private String logo_url;
	private int price;
	private String name;
	private String phone;
	private String area;
	private String address;
	private int address_id;
	private GoodsBean goods;
	private int state;

	public int getId() {
		return id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_price() {
		return order_price;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrief() {
		return brief;
	}

	public String getSize() {
		return size;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public int getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public int getAddress_id() {
		return address_id;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}

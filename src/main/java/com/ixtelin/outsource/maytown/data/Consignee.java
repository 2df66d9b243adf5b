/*
 * Serializable shipping contact holding a name, phone, area and street address, plus an owner
 * member id and a default flag. The contact and owner fields have setters, so a record can be
 * edited in place, while id and is_default are read-only here.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class Consignee implements Serializable {
	private int id;
	private String name;
	private String phone;
	private String area;
	private String address;
	private int is_default;
	private int member_id;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIs_default() {
		return is_default;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
}

/*
 * Serializable second-level category with an id and a name, plus f_name, returned as stored.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class SecondCate implements Serializable {
	private int id;
	private String name;
	private String f_name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getF_name() {
		return f_name;
	}
}

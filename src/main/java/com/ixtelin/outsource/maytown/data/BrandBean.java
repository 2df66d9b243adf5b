/*
 * Serializable brand record holding an id and a name, read only through getters.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class BrandBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

/*
 * Top-level category with a display name and its list of second-level categories.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class Cates {
	private String name;
	private List<SecondCate> seconds;

	public String getName() {
		return name;
	}

	public List<SecondCate> getSeconds() {
		return seconds;
	}
}

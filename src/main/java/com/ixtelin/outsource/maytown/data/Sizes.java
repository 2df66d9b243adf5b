/*
 * Size option lists for jackets, pants and shoes, each a list of SizeBean.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class Sizes {
	private List<SizeBean> jackets;
	private List<SizeBean> pants;
	private List<SizeBean> shoes;

	public List<SizeBean> getJackets() {
		return jackets;
	}

	public List<SizeBean> getPants() {
		return pants;
	}

	public List<SizeBean> getShoes() {
		return shoes;
	}
}

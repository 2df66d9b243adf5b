/*
 * SimpleBean response with code and msg, plus a goods results list and an invite_friends count.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class IndexData extends SimpleBean {
	private List<GoodsBean> results;
	private int invite_friends;

	public List<GoodsBean> getResults() {
		return results;
	}

	public int getInvite_friends() {
		return invite_friends;
	}
}

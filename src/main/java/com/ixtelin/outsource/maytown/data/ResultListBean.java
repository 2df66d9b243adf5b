/*
 * Generic SimpleBean response whose results field is a list of T.
 */
package com.ixtelin.outsource.maytown.data;

import java.util.List;

public class ResultListBean<T> extends SimpleBean {
	private List<T> results;

	public List<T> getResults() {
		return results;
	}
}

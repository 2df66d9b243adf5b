/*
 * Generic SimpleBean response whose results field holds a single value of type T.
 */
package com.ixtelin.outsource.maytown.data;

public class MsgBean<T> extends SimpleBean {
	private T results;

	public T getResults() {
		return results;
	}
}

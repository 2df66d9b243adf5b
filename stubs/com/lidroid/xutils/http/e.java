package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: the reply of a request, its body in a.
 */
public class e<T> {

	public final T a;

	public e(T result) {
		this.a = result;
	}
}

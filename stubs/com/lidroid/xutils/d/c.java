package com.lidroid.xutils.d;

/**
 * Stand-in for xUtils 2's HttpException: a failed request, a() its HTTP status (0 for an I/O error).
 */
public class c extends Exception {

	private final int a;

	public c(int code, String msg) {
		super(msg);
		this.a = code;
	}

	public c(Throwable cause) {
		super(cause);
		this.a = 0;
	}

	public int a() {
		return a;
	}
}

package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {

	private static final int b = 1000;
	private static final int c = 200;

	private int e;
	private String d;
	protected Object a;

	public RequestCallBack() {
		super();
		this.e = b;
	}

	public RequestCallBack(int rate) {
		super();
		this.e = rate;
	}

	public RequestCallBack(Object userTag) {
		super();
		this.e = b;
		this.a = userTag;
	}

	public RequestCallBack(int rate, Object userTag) {
		super();
		this.e = rate;
		this.a = userTag;
	}

	/**
	 * Never returns less than 200. The default is 1000, and a stored rate of 50 reads back as 200.
	 */
	public final int a() {
		return e >= c ? e : c;
	}

	/**
	 * Stores the value unclamped; the 200 floor applies only when it is read.
	 */
	public final void a(int rate) {
		this.e = rate;
	}

	public Object b() {
		return a;
	}

	public void a(Object userTag) {
		this.a = userTag;
	}

	public final String c() {
		return d;
	}

	public final void a(String tag) {
		this.d = tag;
	}

	/**
	 * Empty by default, as are the other non-abstract hooks; subclasses override what they need.
	 */
	public void d() {
	}

	public void a(long total, long current, boolean isUploading) {
	}

	public abstract void a(com.lidroid.xutils.http.ResponseInfo<T> responseInfo);

	public abstract void a(com.lidroid.xutils.exception.HttpException error, String msg);

	public void e() {
	}
}

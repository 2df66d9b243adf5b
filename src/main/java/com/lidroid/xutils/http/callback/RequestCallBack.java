/*
 * Base for one HTTP request's callbacks. Subclasses must handle success with a typed ResponseInfo
 * and failure with an HttpException and a message, and may override the empty start, loading and
 * cancel hooks. It also carries a progress rate, the request URL and a free user tag for whoever
 * runs the request.
 */
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {

	/**
	 * The rate used when no constructor argument gives one; MIN_RATE is the floor that getRate
	 * applies.
	 */
	private static final int DEFAULT_RATE = 1000;
	private static final int MIN_RATE = 200;

	private int rate;
	private String requestUrl;
	protected Object userTag;

	public RequestCallBack() {
		super();
		this.rate = DEFAULT_RATE;
	}

	public RequestCallBack(int rate) {
		super();
		// Stored as given, like setRate, so a value below 200 is only raised when it is read.
		this.rate = rate;
	}

	public RequestCallBack(Object userTag) {
		super();
		this.rate = DEFAULT_RATE;
		this.userTag = userTag;
	}

	public RequestCallBack(int rate, Object userTag) {
		super();
		this.rate = rate;
		this.userTag = userTag;
	}

	/**
	 * Never returns less than 200. The default is 1000, and a stored rate of 50 reads back as 200.
	 */
	public final int getRate() {
		return rate >= MIN_RATE ? rate : MIN_RATE;
	}

	/**
	 * Stores the value unclamped; the 200 floor applies only when it is read.
	 */
	public final void setRate(int rate) {
		this.rate = rate;
	}

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public final String getRequestUrl() {
		return requestUrl;
	}

	public final void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * Empty by default, as are the other non-abstract hooks; subclasses override what they need.
	 */
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(com.lidroid.xutils.http.ResponseInfo<T> responseInfo);

	public abstract void onFailure(com.lidroid.xutils.exception.HttpException error, String msg);

	public void onCancelled() {
	}
}

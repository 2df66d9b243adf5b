package com.lidroid.xutils.http.a;

/**
 * Stand-in for xUtils 2's RequestCallBackHandler, the progress handler the body readers call:
 * false stops the read.
 */
public interface e {

	boolean a(long total, long current, boolean forceUpdateUI);
}

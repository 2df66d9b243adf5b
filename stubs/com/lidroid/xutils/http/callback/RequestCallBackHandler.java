package com.lidroid.xutils.http.callback;

/**
 * Stand-in for xUtils 2's RequestCallBackHandler, the progress handler the body readers call:
 * false stops the read.
 */
public interface RequestCallBackHandler {

	boolean updateProgress(long total, long current, boolean forceUpdateUI);
}

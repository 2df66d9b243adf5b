/*
 * Sends all debug output through one switch; every variant without a tag uses "maytown", and they
 * differ only in name.
 */
package com.ixtelin.outsource.maytown.util;

import android.util.Log;

import com.ixtelin.outsource.maytown.AppConfig;

/**
 * Debug logging; silent unless AppConfig.DEBUG.
 */
public class LogUtil {
	private static final String TAG = "maytown";

	public static boolean isDebug() {
		return AppConfig.DEBUG;
	}

	public static void log(String tag, String msg) {
		if (isDebug()) {
			// The concatenation turns a null msg into the text "null", which Log.d would not
			// accept.
			Log.d(tag, "" + msg);
		}
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void i(String msg) {
		log(TAG, msg);
	}

	public static void print(String msg) {
		log(TAG, msg);
	}
}

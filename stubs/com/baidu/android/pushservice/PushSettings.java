package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push SDK's settings: the stand-in service has no debug output to switch.
 */
public class PushSettings {

	/**
	 * Ignores the flag. The real PushSettings.enableDebugMode turns the SDK's debug logging on or
	 * off.
	 */
	public static void enableDebugMode(Context context, boolean debug) {
	}
}

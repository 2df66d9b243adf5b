package com.d.a;

import android.content.Context;

/**
 * Stand-in for the analytics agent: b(Context) on resume and a(Context) on pause record nothing.
 */
public class g {

	public static void b(Context context) {
	}

	public static void a(Context context) {
	}
}

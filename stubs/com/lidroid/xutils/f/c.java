package com.lidroid.xutils.f;

import java.io.Closeable;

/**
 * Stand-in for xUtils 2's IOUtils: a(Closeable) closes quietly.
 */
public class c {

	public static void a(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable ignored) {
			}
		}
	}
}

package com.lidroid.xutils.f;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for xUtils 2's OtherUtils: a(String, String) is the string's length in bytes in that
 * charset.
 */
public class f {

	public static long a(String str, String charset) throws UnsupportedEncodingException {
		return str == null ? 0 : str.getBytes(charset).length;
	}
}

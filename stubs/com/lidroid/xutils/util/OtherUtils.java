package com.lidroid.xutils.util;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for xUtils 2's OtherUtils: sizeOfString(String, String) is the string's length in bytes
 * in that charset.
 */
public class OtherUtils {

	public static long sizeOfString(String str, String charset) throws UnsupportedEncodingException {
		return str == null ? 0 : str.getBytes(charset).length;
	}
}

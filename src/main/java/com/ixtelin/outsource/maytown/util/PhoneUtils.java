/*
 * Checks phone numbers against whole-string patterns; matches needs the entire string to fit, so
 * spaces or a +86 prefix fail.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;

/**
 * Phone number checks for mainland numbers.
 */
public class PhoneUtils {
	/** Nothing to set up: the checks below need no device state. */
	public static void init(Context context) {
	}

	/** An 11-digit mobile number: 1, then 3-9, then 9 digits. */
	public static boolean isMobileNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** A mobile number, or a landline with its area code (010-12345678). */
	public static boolean isValidPhone(String phone) {
		return isMobileNumber(phone)
				|| (phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}"));
	}
}

/*
 * Reads one string from the application's manifest meta-data.
 */
package com.ixtelin.outsource.maytown.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {
	/** The manifest's application meta-data value for key, or null if absent. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A value the manifest stores as a number is not a String, so getString gives null for
			// it as well.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this app's own package, so this branch is not expected in
			// practice.
			return null;
		}
	}
}

/*
 * Picks a per-app storage directory, falling back to internal storage.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {
	/**
	 * The app's own directory of that name, on external storage when there is one, made if
	 * absent.
	 */
	public static String getDirPath(Context context, String name) {
		File dir = context.getExternalFilesDir(name);
		// getExternalFilesDir gives null when external storage is unavailable.
		if (dir == null) {
			dir = new File(context.getFilesDir(), name);
		}
		// A directory that already exists is left as it is.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}

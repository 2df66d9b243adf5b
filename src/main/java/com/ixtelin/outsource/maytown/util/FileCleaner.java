/*
 * Recursive delete; listFiles gives null for a plain file, so the recursion stops at files.
 */
package com.ixtelin.outsource.maytown.util;

import java.io.File;

public class FileCleaner {
	/** Deletes a file, or a directory with all it holds. */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

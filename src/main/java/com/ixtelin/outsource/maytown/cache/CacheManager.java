/*
 * Sizes and empties the cache directories by walking them recursively. The external directory is
 * included only when getExternalCacheDir returns non-null.
 */
package com.ixtelin.outsource.maytown.cache;

import android.content.Context;

import com.ixtelin.outsource.maytown.MyApplication;
import com.ixtelin.outsource.maytown.util.FileCleaner;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache directories (internal and external; the image loader's disk cache lives
 * there): their size, and emptying them.
 */
public class CacheManager {
	private final Context context = MyApplication.getInstance();

	/** The total size in megabytes, e.g. "1.25M". */
	public String getCacheSize() {
		long bytes = 0;
		for (File dir : cacheDirs()) {
			bytes += sizeOf(dir);
		}
		// Bytes become megabytes by dividing by 1024 twice, so 1,310,720 bytes prints "1.25M".
		// Locale.US keeps the decimal point a dot.
		return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
	}

	public void clearCache() {
		for (File dir : cacheDirs()) {
			File[] children = dir.listFiles();
			if (children != null) {
				// Only the children are removed; the cache directories themselves remain.
				for (File child : children) {
					FileCleaner.delete(child);
				}
			}
		}
	}

	private File[] cacheDirs() {
		File external = context.getExternalCacheDir();
		return external == null ? new File[] { context.getCacheDir() }
				: new File[] { context.getCacheDir(), external };
	}

	private long sizeOf(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, so the file's own length is its size.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}
}

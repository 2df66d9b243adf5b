/*
 * Loads one bucket's items off the calling thread. Only when the load was not cancelled does it
 * cache the list under the bucket and post it, so cancelled results are neither cached nor
 * delivered.
 */
package com.ixtelin.outsource.maytown.media;

import com.ixtelin.outsource.maytown.util.LogUtil;

import java.util.List;

class ItemLoadThread extends Thread {

	final MediaLoader loader;
	private final String bucketName;
	private final MediaLoader.ItemCallback callback;

	ItemLoadThread(MediaLoader loader, String bucketName, MediaLoader.ItemCallback callback) {
		this.loader = loader;
		this.bucketName = bucketName;
		this.callback = callback;
	}

	public void run() {
		List<MediaItem> items = loader.queryItems(this.bucketName);
		if (!loader.isCancelled()) {
			loader.cacheItems(this.bucketName, items);
			loader.deliverItems(items, this.callback);
		} else {
			LogUtil.log("jdoe", "user cancelled to load items..");
		}

		// Runs on both paths, clearing loading and resetting cancelled for the next load.
		loader.finishLoading();
	}
}

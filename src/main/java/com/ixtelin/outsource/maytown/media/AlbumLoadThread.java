package com.ixtelin.outsource.maytown.media;

import com.ixtelin.outsource.maytown.util.LogUtil;

import java.util.List;

class AlbumLoadThread extends Thread {

	final MediaLoader loader;
	private final MediaLoader.AlbumCallback callback;

	AlbumLoadThread(MediaLoader loader, MediaLoader.AlbumCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	/**
	 * Delivers only if cancelled is still false; finishLoading runs either way,
	 * before the posted callback.
	 */
	public void run() {
		List<Album> albums = loader.queryAlbums();

		if (!loader.cancelled) {
			loader.handler.post(new AlbumDeliveryTask(this, callback, albums));
		} else {
			LogUtil.log("jdoe", "user cancelled");
		}

		loader.finishLoading();
	}
}

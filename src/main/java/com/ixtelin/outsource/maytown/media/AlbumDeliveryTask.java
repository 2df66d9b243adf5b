/*
 * Carries a loaded album list, which may be null, to the loader's handler thread. AlbumLoadThread
 * posts it, and run passes the list to the callback there.
 */
package com.ixtelin.outsource.maytown.media;

import java.util.List;

class AlbumDeliveryTask implements Runnable {

	final AlbumLoadThread thread;
	@SuppressWarnings("rawtypes")
	private final List albums;
	private final MediaLoader.AlbumCallback callback;

	@SuppressWarnings("rawtypes")
	AlbumDeliveryTask(AlbumLoadThread thread, MediaLoader.AlbumCallback callback, List albums) {
		this.thread = thread;
		this.callback = callback;
		this.albums = albums;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		callback.onAlbumsLoaded(albums);
	}
}

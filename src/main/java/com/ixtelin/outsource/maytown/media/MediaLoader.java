/*
 * Base for loaders that read media albums and items from a ContentResolver on worker threads and
 * post results back through a Handler. loadAlbums and loadItems call startLoading first. Then a
 * worker thread or a cache hit delivers and calls finishLoading, which clears loading and sets
 * cancelled back to true. The flag methods are synchronized, so workers and callers share one
 * consistent pair. Subclasses supply the queries, and queryThumbnailPaths must return paths in the
 * order of the ids it receives.
 */
package com.ixtelin.outsource.maytown.media;

import android.content.ContentResolver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 媒体(图片,视频)加载基类
 * 
 */
public abstract class MediaLoader {

	/**
	 * 每个文件夹内文件个数的列名
	 */
	protected static final String fileCountColumn = "FILE_COUNT";

	
	private List<MediaItem> items = new ArrayList<MediaItem>();
	private HashMap<String, List<MediaItem>> itemsByBucket = new HashMap();
	private ArrayList<Pair<String, String>> bucketAliases = new ArrayList();

	protected final ContentResolver resolver;
	protected boolean loading = false;
	/**
	 * Starts true and is reset to true by finishLoading, so it reads false only between
	 * startLoading and the end of a load.
	 */
	protected boolean cancelled = true;

	/**
	 * Bound to the Looper of the thread that constructs the loader, so every callback runs on that
	 * thread. Constructing the loader on a thread without a Looper throws.
	 */
	Handler handler = new Handler();

	public MediaLoader(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Called while a load runs, this cancels it: the worker thread sees cancelled set and skips
	 * delivery.
	 */
	public synchronized void cancel() {
		this.cancelled = true;
	}

	protected synchronized void finishLoading() {
		this.loading = false;
		this.cancelled = true;
	}

	protected synchronized void startLoading() {
		this.cancelled = false;
		this.loading = true;
	}

	public synchronized boolean isLoading() {
		return this.loading;
	}

	protected synchronized boolean isCancelled() {
		return this.cancelled;
	}

	public void loadAlbums(AlbumCallback callback) {
		startLoading();

		AlbumLoadThread t = new AlbumLoadThread(this, callback);
		t.start();
	}

	void deliverItems(List<MediaItem> items, ItemCallback callback) {
		handler.post(new ItemDeliveryTask(this, callback, items));
	}

	private synchronized void setItems(List<MediaItem> items) {
		this.items = items;
	}

	synchronized void cacheItems(String bucket, List<MediaItem> items) {
		itemsByBucket.put(bucket, items);
	}

	/**
	 * A blank bucket reuses the items list when it is non-empty. A named bucket uses its cached
	 * list if present. Otherwise a worker thread starts. A cache hit is still delivered by
	 * posting, so its callback runs later on the handler thread, after finishLoading.
	 */
	public void loadItems(String bucket, ItemCallback callback) {
		startLoading();

		List<MediaItem> items = new ArrayList();
		if ((bucket == null) || (bucket.trim().length() <= 0)) {
			if ((this.items != null) && (this.items.size() > 0)) {
				deliverItems(this.items, callback);
				finishLoading();
			} else {
				startItemLoad(bucket, callback);
			}
		} else if (itemsByBucket.containsKey(bucket)) {
			items = itemsByBucket.get(bucket);
			deliverItems(items, callback);
			finishLoading();
		} else {
			startItemLoad(bucket, callback);
		}
	}

	private void startItemLoad(String bucket, ItemCallback callback) {
		ItemLoadThread t = new ItemLoadThread(this, bucket, callback);
		t.start();
	}

	/**
	 * 加载相册
	 * 
	 * @return albums
	 */
	protected abstract List<Album> queryAlbums();

	/**
	 * 加载文件
	 * 
	 * @param bucket
	 * @return items
	 */
	protected abstract List<MediaItem> queryItems(String bucket);

	/**
	 * @param ids 媒体id列表
	 * @return 顺序跟传入的ids对应
	 */
	protected abstract String[] queryThumbnailPaths(List<Long> ids);

	public void addBucketAlias(Pair<String, String> aliasPair) {
		bucketAliases.add(aliasPair);
	}

	/**
	 * The first pair whose first value matches case-insensitively wins: the alias ("camera",
	 * "Photos") turns "Camera" into "Photos". Null, empty or unmatched names come back unchanged.
	 */
	protected String resolveBucketAlias(String bucket) {
		for (Pair pair : bucketAliases) {
			if ((!TextUtils.isEmpty(bucket))
					&& (bucket.equalsIgnoreCase((String) pair.first))) {
				return (String) pair.second;
			}
		}

		return bucket;
	}

	/**
	 * Builds the body of an SQL in clause. Ids 3, 7, 9 give "3,7,9", one id gives just that id,
	 * and an empty list gives an empty string.
	 */
	protected String joinIds(List<Long> imageIds) {
		String in = "";
		for (int i = 0; i < imageIds.size(); ++i) {
			long imageId = imageIds.get(i).longValue();
			if (i == imageIds.size() - 1)
				in = in + imageId;
			else {
				in = in + imageId + ",";
			}
		}

		return in;
	}

	public static abstract interface ItemCallback {
		public abstract void onItemsLoaded(List<MediaItem> items);
	}

	public static abstract interface AlbumCallback {
		public abstract void onAlbumsLoaded(List<Album> albums);
	}
}

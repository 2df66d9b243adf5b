/*
 * Queries videos for the loader, built like the image loader. A grouped query gives one row per
 * bucket, a bucket query gives its videos, and thumbnail paths are looked up per id and matched by
 * position. Unlike the image loader, queryThumbnailPaths first asks MediaStore to produce a micro
 * thumbnail for each id, so the thumbnail table has rows to find. It stops and returns null once
 * the load is cancelled. Both callers therefore check for a null array and then leave covers and
 * thumbnail paths unchanged.
 */
package com.ixtelin.outsource.maytown.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixtelin.outsource.maytown.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLoader extends MediaLoader {

	public VideoLoader(ContentResolver resolver) {
		super(resolver);
	}

	public List<Album> queryAlbums() {
		try {
			List albums = new ArrayList();
			List bucketIds = new ArrayList();
			// Same grouped query as for images: FILE_COUNT is the row count of each bucket.
			@SuppressWarnings("deprecation")
			String[] columns = { "_id", "bucket_id", "_data", "_display_name",
					"title", "_size", "bucket_display_name", "date_modified",
					"count('bucket_id') as FILE_COUNT" };
			// 在selection中拼入group by, 按文件夹分组
			Cursor cursor = this.resolver.query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
					"0==0)group by (bucket_id", null, "date_modified desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Album album = new Album();
					album.bucketId = cursor.getString(cursor
							.getColumnIndex("bucket_id"));
					album.name = resolveBucketAlias(cursor.getString(cursor
							.getColumnIndex("bucket_display_name")));
					album.count = cursor.getInt(cursor
							.getColumnIndex("FILE_COUNT"));
					album.coverPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					bucketIds.add(Long.valueOf(id));
					albums.add(album);
				}
				cursor.close();
			}

			// Null here means thumbnail generation stopped on cancel; each album then keeps its
			// row's file as cover.
			String[] paths = queryThumbnailPaths(bucketIds);
			if (paths != null) {
				for (int i = 0; i < albums.size(); ++i) {
					String path = paths[i];
					if (!TextUtils.isEmpty(path)) {
						((Album) albums.get(i)).coverPath = path;

					}
				}
			}
			return albums;
		} catch (Exception e) {
			// Any exception makes the method return null, which is then passed to the callback.
			LogUtil.log("", "sisisisisiisisi  e = " + e);
		}
		return null;
	}

	protected List<MediaItem> queryItems(String bucket) {
		String[] filters = { "_id", "_data", "_size" };
		List items = new ArrayList();
		List ids = new ArrayList();
		// Always filters by bucket_id with the given value, newest first.
		Cursor cursor = this.resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filters,
				"bucket_id = ?", new String[] { bucket }, "date_modified desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				// Size is read as a long. Zero-size rows are skipped before their id is collected,
				// so ids and items stay parallel.
				long size = cursor.getLong(cursor.getColumnIndex("_size"));
				if (size > 0) {
					MediaItem item = new MediaItem();
					item.path = path;
					item.id = id;
					ids.add(Long.valueOf(item.id));
					items.add(item);
				}
			}
			cursor.close();
		}

		String[] paths = queryThumbnailPaths(ids);

		if (paths != null) {
			for (int i = 0; i < items.size(); ++i) {
				((MediaItem) items.get(i)).thumbnailPath = paths[i];
			}
		}

		return items;
	}

	protected String[] queryThumbnailPaths(List<Long> videoIds) {
		List thumbnails = new ArrayList();
		String[] paths = null;
		String in = joinIds(videoIds);

		@SuppressWarnings("deprecation")
		BitmapFactory.Options options = new  BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, halving decode memory for bitmaps that are
		// only created and recycled.
		options.inPreferredConfig =  Bitmap.Config.RGB_565;
        Bitmap bitmap;
		// 先生成缩略图, 以便下面能查询到缩略图路径
		for (Long videoId : videoIds) {
			// isCancelled() turns true when the load is cancelled, so thumbnail generation stops
			// early and null is returned.
			if (isCancelled()) {
				return paths;
			}
			// The call makes MediaStore produce the micro thumbnail for this id. The bitmap itself
			// is unused, so it is recycled at once to free its pixels.
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
					videoId.longValue(), MediaStore.Video.Thumbnails.MICRO_KIND, options);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		String[] columns = { "video_id", "_data" };
		Cursor cursor = this.resolver.query(
				MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, columns,
				"video_id in (" + in + ")", null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				long imageId = cursor.getLong(cursor
						.getColumnIndex("video_id"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				// Thumbnail rows whose file no longer exists are dropped, leaving that id's slot
				// null.
				if (new File(path).exists()) {
					Thumbnail thumb = new Thumbnail();
					thumb.imageId = Long.valueOf(imageId);
					thumb.path = path;
					thumbnails.add(thumb);
				}
			}
			cursor.close();
		} else {
			com.nostra13.universalimageloader.utils.L.w("jdoe", "Get Thumbnail Cursor is null..");
		}

		// Sized to the ids. Each kept thumbnail lands at its video id's index, and slots for ids
		// without one stay null.
		paths = new String[videoIds.size()];
		for (int i = 0; i < thumbnails.size(); ++i) {
			Thumbnail thumbnail = (Thumbnail) thumbnails.get(i);
			paths[videoIds.indexOf(thumbnail.imageId)] = thumbnail.path;
		}

		return paths;
	}
}

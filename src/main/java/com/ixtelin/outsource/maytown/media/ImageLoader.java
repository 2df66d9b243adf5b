/*
 * Queries images for the loader. Albums come from one grouped query over the image table, and
 * items come from one bucket or from the whole table. Both then look up thumbnail paths for their
 * ids in the thumbnail table. Album and item lists are built in step with an id list, so index i
 * of the returned path array belongs to element i. Where no thumbnail file exists the path stays
 * null: albums keep the row's own file as cover, and items get a null thumbnailPath.
 */
package com.ixtelin.outsource.maytown.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixtelin.outsource.maytown.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader extends MediaLoader {

	public ImageLoader(ContentResolver resolver) {
		super(resolver);
	}

	public List<Album> queryAlbums() {
		try {
			List albums = new ArrayList();
			List bucketIds = new ArrayList();
			// FILE_COUNT counts the rows of each group. The selection closes and reopens
			// parentheses so that, once the provider wraps it, it reads (0==0) group by
			// (bucket_id), giving one row per bucket.
			@SuppressWarnings("deprecation")
			String[] columns = { "_id", "bucket_id", "_data", "_display_name",
					"title", "_size", "bucket_display_name", "date_modified",
					"count('bucket_id') as FILE_COUNT" };
			// 在selection中拼入group by, 按文件夹分组
			Cursor cursor = this.resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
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
					// The id of the row that represents this bucket. Its thumbnail, if found
					// below, replaces the row's file as the album cover.
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					bucketIds.add(Long.valueOf(id));
					albums.add(album);
				}
				cursor.close();
			}
			// Index i of paths matches album i, because bucketIds and albums were appended
			// together.
			String[] paths = queryThumbnailPaths(bucketIds);

			for (int i = 0; i < albums.size(); ++i) {
				String path = paths[i];
				if (!TextUtils.isEmpty(path)) {
					((Album) albums.get(i)).coverPath = path;
				}
			}

			return albums;
		} catch (Exception e) {
			// Any failure, including one in the thumbnail lookup, ends here, so the method returns
			// null and AlbumLoadThread passes that null to the callback.
			LogUtil.log("", "sisisisisiisisi  e = " + e);
		}
		return null;

	}

	protected List<MediaItem> queryItems(String bucket) {
		String[] filters = { "_id", "_data", "_size" };
		List items = new ArrayList();
		List ids = new ArrayList();
		Cursor cursor;
		// A null or blank bucket lists every image, newest first.
		if ((bucket == null) || (bucket.trim().length() <= 0)) {
			cursor = MediaStore.Images.Media.query(this.resolver,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filters,
					null, null, "date_modified desc");
		} else {
			cursor = MediaStore.Images.Media.query(this.resolver,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filters,
					"bucket_id = ?", new String[] { bucket },
					"date_modified desc");
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				int size = cursor.getInt(cursor.getColumnIndex("_size"));

				// Rows with size 0 or less are skipped before their id is collected, so ids and
				// items stay parallel.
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

		// Each paths slot may be null, so thumbnailPath is null for images without a thumbnail
		// file.
		String[] paths = queryThumbnailPaths(ids);

		for (int i = 0; i < items.size(); ++i) {
			((MediaItem) items.get(i)).thumbnailPath = paths[i];
		}

		return items;
	}

	protected String[] queryThumbnailPaths(List<Long> imageIds) {
		List thumbnails = new ArrayList();
		String in = joinIds(imageIds);

		String[] columns = { "image_id", "_data" };
		Cursor cursor = this.resolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns,
				"image_id in (" + in + ")", null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				long imageId = cursor.getLong(cursor
						.getColumnIndex("image_id"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				// Only thumbnail rows whose file still exists on disk are kept.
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

		// Ids with no existing thumbnail file leave a null slot. indexOf maps each thumbnail back
		// to its id's position: ids [5, 8] with only 8 thumbnailed give [null, path of 8].
		String[] paths = new String[imageIds.size()];
		for (int i = 0; i < thumbnails.size(); ++i) {
			Thumbnail thumbnail = (Thumbnail) thumbnails.get(i);
			paths[imageIds.indexOf(thumbnail.imageId)] = thumbnail.path;
		}

		return paths;
	}
}

/*
 * Storage helpers for photos: new empty image files in the app's own directories from
 * StorageUtils, and decoding a content Uri into a Bitmap.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.ixtelin.outsource.maytown.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A new empty file for a photo the user keeps; null if it can't be made. */
	public static File createImageFile() {
		return newImageFile(Environment.DIRECTORY_PICTURES);
	}

	/** A new empty scratch file for a photo or crop; null if it can't be made. */
	public static File getTempImageFile() {
		return newImageFile("temp");
	}

	private static File newImageFile(String dirName) {
		try {
			String dir = StorageUtils.getDirPath(MyApplication.getInstance(), dirName);
			// createTempFile makes the file on disk and adds a random number after the prefix, so
			// two calls in the same millisecond still get different names.
			return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", new File(dir));
		} catch (IOException e) {
			// Also reached when the directory cannot be written.
			return null;
		}
	}

	public static Bitmap loadBitmap(Context context, Uri uri) throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			// decodeStream gives null for data that is not an image, so callers must check the
			// result.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}

/*
 * Shrinks and re-encodes a picture for upload in two decodes: first only the size, then the pixels
 * at a power-of-two sample size, then JPEG into the upload directory.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
	private static final int MAX_SIDE = 1280;

	/**
	 * Re-encodes the picture at path as a JPEG of the given quality (0-100), no side longer than
	 * about MAX_SIDE, named name in the app's "upload" directory. Returns the new file's path.
	 */
	public static String compress(Context context, String path, String name, int quality)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles until the longest side fits: 4000x3000 gives 4000, then 2000, then 1000, so
		// inSampleSize 4 and a 1000x750 bitmap.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Unreadable or non-image input, whose bounds read as -1 so no loop runs, ends here.
		if (bitmap == null) {
			throw new FileNotFoundException(path);
		}
		File out = new File(StorageUtils.getDirPath(context, "upload"), name);
		// An existing file with the same name is overwritten.
		FileOutputStream stream = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
			// Recycled at once to free the pixels; the bitmap is unusable afterwards.
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}

/*
 * Copies an HTTP entity body to a file in 4096-byte chunks, either appending or overwriting, and
 * reports byte progress through RequestCallBackHandler.updateProgress. A false return from
 * updateProgress stops the copy at once. After a full copy the file can be moved to a chosen name
 * in the same directory. The finally block always closes both streams, including on an early stop
 * or an exception.
 */
package com.lidroid.xutils.http.callback;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {

	/**
	 * Writes the entity body to target and returns the resulting file, or null when entity is
	 * missing or target is empty.
	 */
	public File handleEntity(HttpEntity entity, RequestCallBackHandler callback, String target, boolean append, String normalName)
			throws IOException {
		if (entity == null || TextUtils.isEmpty(target)) return null;

		File targetFile = new File(target);
		// When the parent directories cannot be made, no file is created here, and opening the
		// stream below then fails with an IOException.
		if (!targetFile.exists()) {
			File dir = targetFile.getParentFile();
			if (dir.exists() || dir.mkdirs()) targetFile.createNewFile();
		}

		long start = 0;
		long total = 0;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			FileOutputStream fos = null;
			// When appending, progress starts at the existing file length, and total is that
			// length plus the entity's content length. For example, 400 bytes on disk plus 600 to
			// come reports a total of 1000, starting from 400.
			if (append) {
				start = targetFile.length();
				fos = new FileOutputStream(target, true);
			} else {
				fos = new FileOutputStream(target);
			}

			total = entity.getContentLength() + start;
			bos = new BufferedOutputStream(fos);
			bis = new BufferedInputStream(entity.getContent());

			if (callback != null) {
				// A false return here or inside the loop stops at once and returns target without
				// the rename below.
				if (!callback.updateProgress(total, start, true)) { return targetFile; }

			}

			int len = -1;
			byte[] tmp = new byte[4096];
			// Progress grows by each chunk's byte count, with false as the last argument until the
			// final call after the loop.
			while ((len = bis.read(tmp)) != -1) {
				bos.write(tmp, 0, len);
				start += len;

				if (callback != null) {
					if (!callback.updateProgress(total, start, false)) { return targetFile; }
				}
			}
			bos.flush();

			if (callback != null) callback.updateProgress(total, start, true);

		} finally {
			com.lidroid.xutils.util.IOUtils.closeQuietly(bis);
			com.lidroid.xutils.util.IOUtils.closeQuietly(bos);
		}

		// after a complete download, rename to the given name, prefixing a timestamp while that name is taken
		if (targetFile.exists() && !TextUtils.isEmpty(normalName)) {
			File normalFile = new File(targetFile.getParent(), normalName);
			// Retries with the current millisecond count as a prefix until the name is free.
			while (normalFile.exists()) {
				normalFile = new File(targetFile.getParent(), System.currentTimeMillis() + normalName);
			}

			// If the rename fails, the file stays under its target name and that file is returned.
			if (targetFile.renameTo(normalFile)) return normalFile;
		}
		return targetFile;
	}

}

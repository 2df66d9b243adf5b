/*
 * Reads an HTTP entity body as text, line by line in the given charset. After each line it tells
 * RequestCallBackHandler the progress so far, and the handler may stop the read early.
 */
package com.lidroid.xutils.http.callback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

public class StringDownloadHandler {
	/**
	 * Returns the body as text, or null when entity is null or the first callback returns false.
	 */
	public String handleEntity(HttpEntity entity, RequestCallBackHandler callback, String charset) throws IOException {
		if (entity == null) { return null; }

		String content = null;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		long current = 0;
		long total = entity.getContentLength();

		if (callback != null) {
			// This stop happens before the body is opened, so nothing is read.
			if (!callback.updateProgress(total, current, true)) { return null; }
		}

		InputStream source = null;
		try {
			source = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(source, charset));

			String temp = null;
			// readLine drops line breaks, so each line is rejoined with '\n', and the final trim
			// removes the last one.
			while ((temp = reader.readLine()) != null) {
				sb.append(temp).append('\n');
				// Each line adds its size in the given charset, as computed by
				// OtherUtils.sizeOfString.
				current += com.lidroid.xutils.util.OtherUtils.sizeOfString(temp, charset);

				if (callback != null) {
					// Stopping early still sends the final callback and returns what was read so
					// far.
					if (!callback.updateProgress(total, current, false)) { break; }
				}
			}

			if (callback != null) {
				callback.updateProgress(total, current, true);
			}
		} finally {
			com.lidroid.xutils.util.IOUtils.closeQuietly(source);
		}

		// trim also strips whitespace that the body itself starts or ends with, so a body of two
		// spaces, an a and a line break comes back as a.
		content = sb.toString().trim();
		return content;
	}
}

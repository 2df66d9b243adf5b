/*
 * Null-safe cleanup of text before it is shown.
 */
package com.ixtelin.outsource.maytown.util;

public class TextFormatUtil {
	/** Text for display: null reads as empty, and surrounding blank lines are dropped. */
	public static String format(String text) {
		// trim drops all leading and trailing whitespace and control characters, not only blank
		// lines.
		return text == null ? "" : text.trim();
	}
}

/*
 * setEmojiText is plain setText under another name, and both constructors only pass their
 * arguments to TextView.
 */
package com.ixtelin.outsource.maytown.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A chat message's text. The app's resources hold no emotion images, so the text shows as it is.
 */
public class ImTextView extends TextView {

	public ImTextView(Context context) {
		super(context);
	}

	public ImTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText(String text) {
		setText(text);
	}
}

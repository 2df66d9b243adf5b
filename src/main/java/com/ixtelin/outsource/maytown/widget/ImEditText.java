/*
 * Behaves as a plain EditText; the two constructors let it be made in code or from an XML layout.
 */
package com.ixtelin.outsource.maytown.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field for what users write (goods notes, chat).
 */
public class ImEditText extends EditText {

	public ImEditText(Context context) {
		super(context);
	}

	public ImEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

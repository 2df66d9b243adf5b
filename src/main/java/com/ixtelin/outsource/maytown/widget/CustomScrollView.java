/*
 * Behaves as a plain ScrollView; the two constructors let it be made in code or from an XML
 * layout.
 */
package com.ixtelin.outsource.maytown.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods page's scroll view.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

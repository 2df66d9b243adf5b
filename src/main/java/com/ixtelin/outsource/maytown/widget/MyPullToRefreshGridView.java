/*
 * Adds nothing to the pull-to-refresh grid it extends: both constructors only pass the context,
 * and the XML attributes when inflated, to the base class.
 */
package com.ixtelin.outsource.maytown.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * The pull-to-refresh goods grid of the list screens.
 */
public class MyPullToRefreshGridView extends PullToRefreshGridView {

	public MyPullToRefreshGridView(Context context) {
		super(context);
	}

	public MyPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

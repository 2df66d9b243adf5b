/*
 * Group click listener that returns false, so ExpandableListView keeps its default handling and
 * expands or collapses the tapped group itself.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;
import android.widget.ExpandableListView;

class CatesGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CatesActivity activity;

	CatesGroupClickListener(CatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}

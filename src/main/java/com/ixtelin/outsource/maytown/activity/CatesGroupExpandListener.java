/*
 * Group expand listener for the categories screen; its callback does nothing when a group opens.
 */
package com.ixtelin.outsource.maytown.activity;

import android.widget.ExpandableListView;

class CatesGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final CatesActivity activity;

	CatesGroupExpandListener(CatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}
}

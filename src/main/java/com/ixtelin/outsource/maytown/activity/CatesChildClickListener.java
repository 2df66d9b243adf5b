/*
 * Handles a tap on a second-level category and returns that category to whoever started
 * CatesActivity, then closes the screen.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.Serializable;

class CatesChildClickListener implements ExpandableListView.OnChildClickListener {
	final CatesActivity activity;

	CatesChildClickListener(CatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent data = new Intent();
		// The group index selects the first-level entry and the child index selects the entry in
		// its getSeconds list; the result is sent under the key extra_cate with RESULT_OK.
		data.putExtra("extra_cate", (Serializable) activity.cates.get(groupPosition).getSeconds().get(childPosition));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		return false;
	}
}

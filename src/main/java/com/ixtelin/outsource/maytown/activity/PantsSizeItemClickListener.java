/*
 * Pants size picker row handler.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped pants size to the caller as extra_size with RESULT_OK, then closes.
 */
class PantsSizeItemClickListener implements AdapterView.OnItemClickListener {
	final SizeActivity activity;

	PantsSizeItemClickListener(SizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// position indexes activity.pants directly, so the list must show the sizes in that list's
		// order.
		data.putExtra("extra_size", activity.pants.get(position));
		// setResult must come before finish for the size to reach the caller.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}

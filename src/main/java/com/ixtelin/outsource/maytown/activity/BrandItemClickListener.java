/*
 * Brand picker row handler: the tapped entry of activity.brands becomes the picker's result.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped brand to the caller as extra_brand with RESULT_OK, then closes.
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final BrandActivity activity;

	BrandItemClickListener(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// position indexes activity.brands directly, so the list must show the brands in that
		// list's order.
		data.putExtra("extra_brand", activity.brands.get(position));
		// setResult has to come before finish, or the caller does not receive the extra.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}

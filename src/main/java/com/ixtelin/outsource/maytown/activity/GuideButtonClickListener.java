/*
 * Button handler on the last guide page that calls enterApp and then finishGuide on the activity
 * it reaches through the adapter.
 */
package com.ixtelin.outsource.maytown.activity;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideButtonClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.enterApp();
		adapter.activity.finishGuide();
	}
}

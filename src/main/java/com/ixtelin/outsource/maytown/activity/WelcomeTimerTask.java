/*
 * Ends the welcome screen once the timer fires.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;

import com.ixtelin.outsource.maytown.util.PrefStore;

import java.util.TimerTask;

/**
 * Fires on the Timer thread and goes on on the main thread: the guide on the first run, else the
 * main screen.
 */
class WelcomeTimerTask extends TimerTask {

	final WelcomeActivity activity;

	WelcomeTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// PREF_FIRST_START names both the PrefStore and the key read from it. True goes to
				// MainActivity, and anything else goes to GuideActivity.
				boolean started = new PrefStore(activity, GuideActivity.PREF_FIRST_START)
						.getBoolean(GuideActivity.PREF_FIRST_START);
				activity.startActivity(new Intent(activity,
						started ? MainActivity.class : GuideActivity.class));
				// finish runs after startActivity so that Back does not return to the welcome
				// screen.
				activity.finish();
			}
		});
	}
}

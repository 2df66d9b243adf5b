/*
 * Handler that turns loading messages into MediaLibraryActivity.finishLoading calls: what 1 passes
 * true, what 2 passes false, and other codes are ignored.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Handler;
import android.os.Message;

class MediaLibraryHandler extends Handler {

	final MediaLibraryActivity activity;

	MediaLibraryHandler(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.finishLoading(true);
			break;
		case 2:
			activity.finishLoading(false);
			break;
		}
	}
}

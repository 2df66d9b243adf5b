/*
 * Lets MediaLibraryActivity react to the end of a clip by calling its stopVideo.
 */
package com.ixtelin.outsource.maytown.activity;

import android.media.MediaPlayer;

/**
 * Hides the video view once playback ends.
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaLibraryActivity activity;

	MediaCompletionListener(MediaLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopVideo();
	}
}

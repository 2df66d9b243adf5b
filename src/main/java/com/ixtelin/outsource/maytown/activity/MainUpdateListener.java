/*
 * Version-check listener for MainActivity: a reported update opens the activity's update dialog
 * with the version's URL and content text, and the no-update case does nothing.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.data.VersionInfo;
import com.ixtelin.outsource.maytown.update.VersionChecker;

class MainUpdateListener implements VersionChecker.UpdateListener {

	final MainActivity activity;

	MainUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateAvailable(VersionInfo info) {
		// A null info is ignored, so no dialog opens.
		if(info != null){
			activity.versionChecker.showUpdateDialog(info.getUrl(), info.getContent());
		}		
	}

	@Override
	public void onNoUpdate() {
		
	}
}

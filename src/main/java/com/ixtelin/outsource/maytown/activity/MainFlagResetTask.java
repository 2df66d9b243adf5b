/*
 * Timer task that clears the static MainActivity.exitPending flag when it fires, so a later back
 * press starts over.
 */
package com.ixtelin.outsource.maytown.activity;

import java.util.TimerTask;

/**
 * 延时重置再按一次退出的标志
 * 
 */
class MainFlagResetTask extends TimerTask {

	final MainActivity activity;

	MainFlagResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.exitPending = false;
	}
}

/*
 * Receives broadcasts for a MainActivity and hands a matching one to that activity's
 * showMessageDot, so other code can trigger the message-dot update by sending a broadcast.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "broad_cast" action re-runs MainActivity.showMessageDot; other actions are
		// ignored.
		if(intent.getAction().equals("broad_cast"))
		{
			activity.showMessageDot();
			
		}
		
	}
}

/*
 * Lets worker threads such as MembersUpdateTask reply to the UI: they call handleMessage, which
 * copies the message and posts its delivery to the main looper, where MessageBus picks the target.
 */
package com.ixtelin.outsource.maytown.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds the callback any thread may hand a message to. It copies the message and delivers it on
 * the main thread to the screen showing at that moment (the last MessageBus registration), so a
 * screen that sends and then finishes reaches the one below it.
 */
public class CallbackHolder implements Handler.Callback {
	private static final CallbackHolder instance = new CallbackHolder();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static CallbackHolder getInstance() {
		return instance;
	}

	public Handler.Callback getCallback() {
		return this;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The copy is needed because the sender may recycle or reuse its Message after this
		// returns, while delivery happens later.
		final Message copy = Message.obtain(msg);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Chosen at delivery, not at send, so the target is whichever handler registered
				// last when the main thread runs this.
				Handler target = MessageBus.current();
				if (target != null) {
					target.dispatchMessage(copy);
				}
			}
		});
		// Reports the message as handled to any Handler that calls this.
		return true;
	}
}

/*
 * Built on the main looper, so every MessageCallback hook runs on the UI thread, whichever thread
 * creates the handler or sends it messages. The callback must not be null; a null one fails at the
 * first message.
 */
package com.ixtelin.outsource.maytown.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that hands each message to a MessageCallback's hooks.
 */
public class UiHandler extends Handler {
	private final MessageCallback callback;

	public UiHandler(MessageCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!callback.beforeHandleMessage(msg)) {
			callback.onMessage(msg);
			callback.handleMessage(msg);
		}
		callback.afterHandleMessage(msg);
	}
}

/*
 * Only beforeHandleMessage's result is read by UiHandler; the other three return values have no
 * effect there.
 */
package com.ixtelin.outsource.maytown.util;

import android.os.Message;

/**
 * The hooks UiHandler runs for each message: beforeHandleMessage, and unless it returns true,
 * onMessage then handleMessage; afterHandleMessage always.
 */
public interface MessageCallback {
	boolean beforeHandleMessage(Message msg);

	boolean onMessage(Message msg);

	boolean handleMessage(Message msg);

	boolean afterHandleMessage(Message msg);
}

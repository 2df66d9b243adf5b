package com.ixtelin.outsource.maytown.util;

import android.os.Message;

/**
 * The hooks UiHandler runs for each message, in this order; the first that returns true ends it.
 */
public interface MessageCallback {
	boolean beforeHandleMessage(Message msg);

	boolean handleMessage(Message msg);

	boolean onMessage(Message msg);

	boolean afterHandleMessage(Message msg);
}

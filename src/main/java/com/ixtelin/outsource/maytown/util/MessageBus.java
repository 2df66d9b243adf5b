/*
 * Keeps a stack of screen handlers that CallbackHolder reads through current.
 */
package com.ixtelin.outsource.maytown.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' handlers, in the order they registered; the last one is the showing screen.
 * Main thread only.
 */
public class MessageBus {
	/**
	 * Static, so every MessageBus instance shares the one list.
	 */
	private static final List<Handler> handlers = new ArrayList<Handler>();

	public void register(Handler handler) {
		// Removing first means a handler registered twice moves to the top instead of being listed
		// twice.
		handlers.remove(handler);
		handlers.add(handler);
	}

	public void unregister(Handler handler) {
		handlers.remove(handler);
	}

	static Handler current() {
		return handlers.isEmpty() ? null : handlers.get(handlers.size() - 1);
	}
}

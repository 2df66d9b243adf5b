/*
 * Singleton bridge between the pay flow and one screen: the screen sets itself as listener, the
 * flow calls post from any thread, and delivery runs on the main looper.
 */
package com.ixtelin.outsource.maytown.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands pay messages, from any thread, to the one listening screen on the main thread. The
 * listener is read at delivery, so a screen that cleared it (onDestroy) gets nothing.
 */
public class PayMessageCenter {
	public interface Listener {
		void onReceive(PayMessage msg);
	}

	private static final PayMessageCenter instance = new PayMessageCenter();
	/**
	 * Bound to the main looper, so post works from threads that have no looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One listener at a time; a later setListener replaces the earlier one, and null stops
	 * delivery.
	 */
	private Listener listener;

	public static PayMessageCenter getInstance() {
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void post(final PayMessage msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceive(msg);
				}
			}
		});
	}
}

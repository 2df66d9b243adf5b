/*
 * Checks that a message posted from a background thread is queued to the main looper and handed to
 * whichever listener is set when the looper runs, not to the one set at post time. It also checks
 * that clearing the listener before the looper runs drops a pending message.
 */
package com.ixtelin.outsource.maytown.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PayMessageCenter: a message posted from any thread reaches the listener of the moment, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class PayMessageCenterTest {

	@Test
	public void deliversOnMainThreadToTheListenerSetAtDelivery() throws Exception {
		final List<PayMessage> got = new ArrayList<PayMessage>();
		final List<PayMessage> stale = new ArrayList<PayMessage>();
		PayMessageCenter center = PayMessageCenter.getInstance();
		center.setListener(msg -> stale.add(msg));
		final PayMessage paid = new PayMessage();
		// The post runs on its own thread and join waits for it, so the message is already queued
		// before the second listener replaces the first.
		Thread sdk = new Thread(() -> PayMessageCenter.getInstance().post(paid));
		sdk.start();
		sdk.join();
		center.setListener(msg -> {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			got.add(msg);
		});
		assertEquals(0, got.size());
		// Idling runs the queued delivery, so got goes from 0 to 1 while stale stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		assertSame(paid, got.get(0));
		assertEquals(0, stale.size());

		center.post(new PayMessage());
		// With no listener left when the looper runs, the second message is dropped and got stays
		// at 1.
		center.setListener(null); // the screen was destroyed before delivery
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
	}
}

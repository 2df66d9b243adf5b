/*
 * Billing stand-in for the Alipay payment SDK's PayTask, which cannot be had: no payment is made
 * and no money moves. pay() answers unpaid (resultStatus 4000) unless a test has called
 * setPaid(true) itself; the app never calls setPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/** Returns "resultStatus={9000}" (paid) or "resultStatus={4000}" (unpaid). */
	public String pay(String orderInfo) {
		return paid ? "resultStatus={9000}" : "resultStatus={4000}";
	}
}

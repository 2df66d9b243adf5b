package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics agent: onResume(Context) and onPause(Context) record nothing.
 */
public class AnalyticsAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

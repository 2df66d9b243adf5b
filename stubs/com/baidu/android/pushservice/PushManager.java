package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's entry point; no push server is contacted. startWork binds at once:
 * the app's PushMessageReceiver gets onBind with a channel id and user id kept for this install.
 * stopWork unbinds the same way.
 */
public class PushManager {

	/**
	 * loginType is ignored here. The real startWork uses it to tell whether apiKey is an API key
	 * or an access token.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		String channelId = prefs.getString("channel_id", null);
		if (userId == null || channelId == null) {
			userId = String.valueOf(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
			channelId = String.valueOf(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
			prefs.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
		}
		context.sendBroadcast(receive(context, PushMessageReceiver.METHOD_BIND)
				.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId));
	}

	public static void stopWork(Context context) {
		context.sendBroadcast(receive(context, PushMessageReceiver.METHOD_UNBIND));
	}

	private static Intent receive(Context context, String method) {
		return new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_METHOD, method)
				.putExtra(PushMessageReceiver.EXTRA_ERROR, 0)
				.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
	}
}

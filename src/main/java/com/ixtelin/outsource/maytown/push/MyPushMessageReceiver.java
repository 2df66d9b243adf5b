/*
 * Handles callbacks from the Baidu push SDK. A successful bind reads the signed-in user saved in
 * preferences and, when one exists, sends the push user id and channel id with that user's id to
 * the app server through MaytownApiClient.bindAccount. Each pass-through message is first
 * announced by a broadcast with action "broad_cast". It is then parsed as JSON into a PushMsgInfo
 * whose open type chooses which screen the system notification opens. The tag, unbind, arrival and
 * click callbacks log what they receive, and the arrival and click handlers also read one key of
 * the custom JSON into a local.
 */
package com.ixtelin.outsource.maytown.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.activity.OrderConfirmActivity;
import com.ixtelin.outsource.maytown.data.PushMsgInfo;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// Built only for the debug log; when errorCode is non-zero the ids are null and
		// concatenation prints them as the text "null".
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
				+ " channelId=" + channelId + " requestId=" + requestId;
		Log.d(TAG, responseString);

		// Only a successful bind (errorCode 0) carries ids to upload; any other code is logged and
		// nothing else happens.
		if (errorCode == 0) {
			// 绑定成功
			registerPush(context, userId, channelId, requestId);
		}
	}

	/**
	 * Reads the user saved as JSON under key config_user in the config_user_info preferences. With
	 * no stored user, whether null or empty, nothing is sent, so a bind before login uploads
	 * nothing and is not retried from here.
	 */
	private void registerPush(Context context, String userId, String channelId, final String requestId) {
		PrefStore preference = new PrefStore(context, "config_user_info");
		String userInfo = preference.getString("config_user");
		if (userInfo != null && userInfo.length() > 0) {
			// UserTypeToken supplies User as the Gson target type.
			User user = new Gson().fromJson(userInfo, new UserTypeToken(this).getType());

			MaytownApiClient client = new MaytownApiClient(context);
			// The SDK's requestId, channel id and push user id go to the server with the app's own
			// user id; BindCallback receives the reply.
			client.bindAccount(requestId, channelId, userId, user.getId(), new BindCallback(this));
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		// The broadcast has no extras and goes out whatever the message holds, even when
		// showNotification later gets no PushMsgInfo from it.
		Intent intent=new Intent();
		intent.setAction("broad_cast");
		context.sendBroadcast(intent);
		showNotification(context,message);
	}

	private void processMessage(Context context, String string) {
	}
/**
 * Parses the raw message text; when parsing yields null, no notification is shown.
 */
public void showNotification(Context context,String message){
	PushMsgInfo msgInfo=JsonUtils.fromJson(message, PushMsgInfo.class);
	
	Log.d(TAG, "notify info = "+msgInfo);
	if(msgInfo!=null){
		
		NotificationManager nm=(NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		TaskStackBuilder builder=TaskStackBuilder.from(context);
		Intent intent=new Intent();
		// open_type picks the screen. Type 2 with custom content opens OrderConfirmActivity with
		// the content's obj_id as extra order_id. Type 2 without it, type 3 and any unlisted value
		// open MainActivity with come_from 3. Type 4 opens MainActivity with come_from 4.
		switch (msgInfo.getOpen_type()) {
		case 2:
			if(msgInfo.getCustom_content()!=null){
				intent.setClass(context, OrderConfirmActivity.class);
				intent.putExtra("order_id", msgInfo.getCustom_content().getObj_id());
				builder.addParentStack(OrderConfirmActivity.class);
			}else{
				intent.setClass(context, MainActivity.class);
				intent.putExtra("come_from", 3);
				builder.addParentStack(MainActivity.class);
			}
			break;
		case 3:
			intent.setClass(context, MainActivity.class);
			intent.putExtra("come_from", 3);
			
			builder.addParentStack(MainActivity.class);
			break;
		case 4:
			intent.setClass(context, MainActivity.class);
			intent.putExtra("come_from", 4);
			
			builder.addParentStack(MainActivity.class);
			
			break;
		default:
			intent.setClass(context, MainActivity.class);
			intent.putExtra("come_from", 3);
			builder.addParentStack(MainActivity.class);
			break;
		}
		builder.addNextIntent(intent);
		// A missing title falls back to a fixed default, which is used for both the content title
		// and the ticker text.
		String title=msgInfo.getTitle();
		if(title==null)
		title="系统消息";
		long when=System.currentTimeMillis();
		// Auto-cancel removes the notification once it is tapped; only the default sound is
		// requested, not vibration or lights.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(when)
				.setContentTitle(title)
				.setContentText(msgInfo.getDescription())
				.setTicker(title)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true);
		// Request code 0 with FLAG_UPDATE_CURRENT means that an existing PendingIntent for the
		// same activity is reused and gets this message's extras.
		PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		// The id is fixed at 1, so a newer push replaces the notification still shown instead of
		// adding a second one.
		nm.notify(1, mBuilder.getNotification());
	}
	
}
	/**
	 * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "onNotificationClicked 通知点击 title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，goodsId对应通知推送时自定义内容中设置的键
		if (!TextUtils.isEmpty(customContentString)) {
			// Custom content is optional: only a non-empty string is parsed, and malformed JSON is
			// caught and printed so that the receiver carries on.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				// isNull is true for both a missing key and an explicit JSON null. getString alone
				// would throw on a missing key and return the text "null" for a JSON null.
				if (!customJson.isNull("goodsId")) {
					myvalue = customJson.getString("goodsId");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			// Same guarded parse as in onNotificationClicked, here reading key mykey.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
				+ failTags + " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
				+ failTags + " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Log.d(TAG, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Log.d(TAG, responseString);
	}
}

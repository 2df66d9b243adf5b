package cn.smssdk;

import android.content.Context;

import com.ixtelin.outsource.maytown.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the SMS SDK; no SMS service is contacted. getVerificationCode has the backend
 * stand-in issue a code for the phone (POST AppConfig.baseUrl + "sms/send", form fields phone and
 * country, reply {"code":"0"} when issued): the server keeps it for members/chkcode and prints it
 * to its log. The registered handlers then get afterEvent(EVENT_GET_VERIFICATION_CODE,
 * RESULT_COMPLETE, null), or RESULT_ERROR with a Throwable whose message is
 * {"message":..,"detail":..}.
 */
public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	/**
	 * Ignores the key and secret, which the real SMSSDK.initSDK registers with its service.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("country", country);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, AppConfig.baseUrl + "sms/send", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject reply = null;
						try {
							reply = new JSONObject(responseInfo.result);
						} catch (Exception ignored) {
						}
						if (reply != null && "0".equals(reply.optString("code"))) {
							afterEvent(RESULT_COMPLETE, null);
						} else {
							onFailure(null, reply == null ? responseInfo.result : reply.optString("msg"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						afterEvent(RESULT_ERROR, new Throwable("{\"message\":" + JSONObject.quote(msg)
								+ ",\"detail\":" + JSONObject.quote(msg) + "}"));
					}
				});
	}

	/**
	 * Handlers run on the main thread here, because the HTTP callback posts there. The real SMSSDK
	 * calls afterEvent on a background thread.
	 */
	private static void afterEvent(int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
		}
	}
}

/*
 * Runs one upload per instance: execute starts a plain thread, and run builds the body, sends it
 * and always ends by handing a Message to CallbackHolder, even on failure. The reply thus reaches
 * the showing screen's handler on the main thread, which tells success from failure by obj being
 * null or not.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.os.Message;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.data.User;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Posts fields and files as multipart/form-data to AppConfig.baseUrl + cmd on its own thread,
 * with the stored login token as field "token". The reply body goes back as Message(what, body)
 * through CallbackHolder; a failed request or a status of 300 or more gives body null. The one
 * file of the first constructor goes as part "avatar", the list's files each as part "pic".
 */
public class MembersUpdateTask implements Runnable {
	private final Context context;
	private final String cmd;
	private final String fileField;
	private final List<String> files;
	private final Map<String, String> params;
	/**
	 * Becomes the reply Message's what, so the receiving handler can tell which upload answered.
	 */
	private final int what;

	public MembersUpdateTask(Context context, String cmd, String file,
			Map<String, String> params, int what) {
		// A null file becomes a one-element list holding null, which run skips, so the request
		// then carries only text fields.
		this(context, cmd, "avatar", Collections.singletonList(file), params, what);
	}

	public MembersUpdateTask(Context context, String cmd, ArrayList<String> files,
			Map<String, String> params, int what) {
		this(context, cmd, "pic", files, params, what);
	}

	private MembersUpdateTask(Context context, String cmd, String fileField, List<String> files,
			Map<String, String> params, int what) {
		this.context = context;
		this.cmd = cmd;
		this.fileField = fileField;
		this.files = files;
		this.params = params;
		this.what = what;
	}

	public void execute() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		String body = null;
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		MultipartEntityBuilder entity = MultipartEntityBuilder.create()
				.setCharset(StandardCharsets.UTF_8);
		// The token comes from the stored login user JSON; with no stored user, or one without a
		// token, the field is left out.
		String userInfo = new PrefStore(context, "config_user_info").getString("config_user");
		User user = userInfo == null ? null : JsonUtils.fromJson(userInfo, User.class);
		if (user != null && user.getToken() != null) {
			// Added before params, so a params entry named "token" would go as a second part of
			// that name.
			entity.addTextBody("token", user.getToken(), text);
		}
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// The empty-string join sends a null value as the text "null".
				entity.addTextBody(param.getKey(), "" + param.getValue(), text);
			}
		}
		if (files != null) {
			for (String file : files) {
				if (file != null) {
					// The file is read only when the body is written, so a missing file fails
					// there and the catch leaves body null.
					entity.addBinaryBody(fileField, new File(file));
				}
			}
		}
		// Only the body comes from httpmime: Android's own org.apache.http classes clash with
		// HttpClient 4.5's connection code, so HttpURLConnection carries it.
		try {
			HttpEntity content = entity.build();
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.baseUrl + cmd)
					.openConnection();
			conn.setDoOutput(true);
			// The content type carries the multipart boundary, so it must come from the built
			// entity.
			conn.setRequestProperty("Content-Type", content.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			content.writeTo(out);
			out.close();
			// Statuses of 300 and over leave body null; their error stream is not read.
			if (conn.getResponseCode() < 300) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				body = bytes.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			// Any failure, including no network, lands here and leaves body null.
			LogUtil.log("MembersUpdateTask " + cmd + ": " + e);
		}
		LogUtil.log("MembersUpdateTask " + cmd + " reply: " + body);
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = body;
		// Delivery goes through CallbackHolder because this runs off the main thread.
		CallbackHolder.getInstance().getCallback().handleMessage(msg);
	}
}

package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.os.Message;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.data.User;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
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
	private final int what;

	public MembersUpdateTask(Context context, String cmd, String file,
			Map<String, String> params, int what) {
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
		String userInfo = new PrefStore(context, "config_user_info").getString("config_user");
		User user = userInfo == null ? null : JsonUtils.fromJson(userInfo, User.class);
		if (user != null && user.getToken() != null) {
			entity.addTextBody("token", user.getToken(), text);
		}
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				entity.addTextBody(param.getKey(), "" + param.getValue(), text);
			}
		}
		if (files != null) {
			for (String file : files) {
				if (file != null) {
					entity.addBinaryBody(fileField, new File(file));
				}
			}
		}
		HttpPost post = new HttpPost(AppConfig.baseUrl + cmd);
		post.setEntity(entity.build());
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() < 300) {
				body = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			LogUtil.log("MembersUpdateTask " + cmd + ": " + e);
		}
		LogUtil.log("MembersUpdateTask " + cmd + " reply: " + body);
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = body;
		CallbackHolder.getInstance().getCallback().handleMessage(msg);
	}
}

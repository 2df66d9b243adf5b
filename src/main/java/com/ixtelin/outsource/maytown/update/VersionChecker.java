/*
 * Checks the app server for a newer release and offers it to the user. checkForUpdate reads the
 * UMENG_CHANNEL meta-data and sends it through MaytownApiClient.checkVersion. VersionCallback then
 * calls isNewerVersion and the UpdateListener. showUpdateDialog is the step a listener can take
 * next: it shows the message with its HTML reduced to plain text, and UpdateStarter starts the
 * download on confirm.
 */
package com.ixtelin.outsource.maytown.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;

import com.ixtelin.outsource.maytown.data.VersionInfo;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;

/**
 * @description 版本检测 更新
 */
public class VersionChecker {
	/**
	 * Read by UpdateStarter to start the service; checkForUpdate uses its own context parameter
	 * instead.
	 */
	Context context;
	/**
	 * Called by VersionCallback with the result of a check.
	 */
	UpdateListener listener;

	public VersionChecker(Context context, UpdateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public interface UpdateListener {
		public void onNoUpdate();

		public void onUpdateAvailable(VersionInfo versionInfo);

	}

	public void checkForUpdate(Context context) {
		// Kept only when the package lookup throws NameNotFoundException; a missing UMENG_CHANNEL
		// key gives the text "null" from the concatenation.
		String channelName = "channel_official";
		try {
			LogUtil.debug("getVersion mContext.getPackageManager():" + context);
			channelName = "" + context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.debug("channelName:" + channelName);
		
		MaytownApiClient client = new MaytownApiClient(context);
		client.checkVersion(channelName, new VersionCallback(this, context));
		
	}

	/**
	 * 
	 * 说明： checkUpdateSoftware
	 * 
	 * @param versionName
	 * @param versionCode
	 * @return
	 */
	public boolean isNewerVersion(String versionName, int versionCode) {
		boolean flag = false;
		// Both sides are built as "name.code" and compared part by part, numerically where both
		// parts are numbers; equal versions give false. Example: "1.10" and 12 beat "1.9" and 11.
		String newVersionCode = versionName + "." + versionCode;
		String versionCodeCur = getCurrentVersion();

		Log.i("", "checkUpdateSoftware  newCode = " + newVersionCode + " versionCodeCur = " + versionCodeCur);

		String[] newParts = newVersionCode.split("\\."), curParts = versionCodeCur.split("\\.");
		int compareCode = 0;
		// Stops at the first part that differs. Numeric parts are limited to 18 digits so that
		// they parse as long; other pairs use String.compareTo, where digits sort before letters.
		// For example, "2.0.5" against "2.0.beta.5" compares "5" with "beta" and is older.
		for (int i = 0; compareCode == 0 && i < newParts.length && i < curParts.length; i++) {
			compareCode = newParts[i].matches("\\d{1,18}") && curParts[i].matches("\\d{1,18}")
					? Long.compare(Long.parseLong(newParts[i]), Long.parseLong(curParts[i])) : newParts[i].compareTo(curParts[i]);
		}
		if (compareCode == 0) {
			compareCode = newParts.length - curParts.length;
		}
		Log.i("", "checkUpdateSoftware  compareCode = " + compareCode);
		if (compareCode > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 
	 * 说明：获取软件版本
	 * 
	 * @return
	 */
	public String getCurrentVersion() {
		PackageManager pm = context.getPackageManager();
		String versionCode = null;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Has the same name.code shape as the server-side string that isNewerVersion builds,
			// so the parts line up.
			versionCode = pi.versionName + "." + pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void showUpdateDialog(String url, String message) {
		// 提示有新版本
		DialogUtil.showUpdateVersionDialog(context, "" + Html.fromHtml(message), new UpdateStarter(this, url));

	}

}

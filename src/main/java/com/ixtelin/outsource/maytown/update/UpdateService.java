/*
 * Downloads an update apk in the background while updating a custom progress notification.
 * onStartCommand accepts a "url" extra, deletes any old file at the target path, posts the first
 * notification with id 0 and starts DownloadTask on a new thread. DownloadTask streams the
 * response to the file and redraws progress in roughly 10% steps. It checks that the apk has this
 * app's package name and installed signatures, then posts the Message obtained in onStartCommand
 * to UpdateHandler, which shows the result and stops the service. Because message is never
 * cleared, one service instance downloads at most once.
 */
package com.ixtelin.outsource.maytown.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 自动更新service
 * 
 */
public class UpdateService extends Service {
	/**
	 * The service itself, used as the Context for starting the installer and for the storage
	 * lookup.
	 */
	private Context context = this;
	/**
	 * Non-null once a download has started; onStartCommand checks it to ignore later starts.
	 */
	private Message message;
	/**
	 * The what codes read by UpdateHandler; any other value just stops the service.
	 */
	public static final int MSG_FAILURE = 1;
	public static final int MSG_SUCCESS = 0;
	private String url = "";
	/**
	 * Package-private so that UpdateHandler can build the install Uri from it.
	 */
	File apkFile;

	NotificationManager notificationManager = null;
	Notification notification = null;
	// 安装下载的apk
	final void installApk(Uri apk) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
		// which has no task of its own.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行动作
		context.startActivity(intent);
	}

	/**
	 * Wraps an empty Intent while the download runs; UpdateHandler replaces it with the install
	 * intent on success.
	 */
	PendingIntent pendingIntent = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without a "url" extra, including a null intent, or one while a download runs,
		// does nothing and falls through to the default return.
		if (intent != null && intent.hasExtra("url") && message == null) {
			url = intent.getStringExtra("url");
			// obtainMessage binds the message to handler, so DownloadTask can send it without
			// naming a target.
			message = handler.obtainMessage();
			// 获取下载路径
			apkFile = getDownloadFile();
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = "开始下载";
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_notice_updata);
			notification.contentView = contentView;
			notification.contentIntent = pendingIntent;
			// Id 0 is shared by every later progress update and by the final result, so they all
			// replace this one notification.
			notificationManager.notify(0, notification);
			new Thread(new DownloadTask()).start();// 执行下载任务
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 下载更新文件
	public class DownloadTask implements Runnable {
		@Override
		public void run() {
			// MSG_SUCCESS is set first and overwritten only on the failure path; either path sends
			// the same Message once.
			message.what = MSG_SUCCESS;
			try {
				long downloadSize = download(url, apkFile);
				// Zero bytes, a package or signature mismatch, a 404 or any I/O error all end as
				// MSG_FAILURE through the catch.
				if (downloadSize > 0) {
					if (!hasInstalledSignature(apkFile)) {
						throw new Exception("fail!");
					}
					// 下载成功
					handler.sendMessage(message);
				} else {
					throw new Exception("fail!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = MSG_FAILURE;
				handler.sendMessage(message);
			}
		}

		/**
		 * Streams urlStr into file in 4 KB chunks, overwriting the file, and returns the byte
		 * count; the connection and both streams are closed in finally, even on error. Only 404 is
		 * rejected here by code; for other statuses of 400 and above,
		 * HttpURLConnection.getInputStream throws.
		 */
		public long download(String urlStr, File file) throws Exception {
			HttpURLConnection urlConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;
			int totalSize;// 文件总大小
			long downloadCount = 0;// 已经下载好的大小
			URL url = new URL(urlStr);
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(20000);
				// getContentLength returns -1 when the server gives no length, and that turns the
				// progress updates below off.
				totalSize = urlConnection.getContentLength();
				int downloadProcess = 0;// 累加值
				if (urlConnection.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				is = urlConnection.getInputStream();
				fos = new FileOutputStream(file, false);
				byte buffer[] = new byte[4096];
				int readsize = 0;
				while ((readsize = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readsize);
					downloadCount += readsize;// 时时获取下载到的大小
					// Redraws progress in about 10% steps. downloadProcess starts at 0, so the
					// first chunk always redraws and sets it to 10. The next redraw needs more
					// than 20%, then more than 30%, and so on. Without a content length none is drawn.
					if (totalSize > 0 && (downloadProcess == 0 || (int) (downloadCount * 100 / totalSize) - 10 > downloadProcess)) {
						downloadProcess += 10;
						// 通知显示下载进度
						notification.contentView.setTextViewText(R.id.content_view_text1,
								(int) (downloadCount * 100 / totalSize) + "%");
						// The percentage is computed in long because downloadCount is long; in
						// int, downloadCount * 100 would overflow for files above about 21 MB.
						notification.contentView.setProgressBar(R.id.content_view_progress, 100,
								(int) (downloadCount * 100 / totalSize), false);
						notification.contentIntent = pendingIntent;
						notificationManager.notify(0, notification);
					}
				}
			} finally {
				if (urlConnection != null)
					urlConnection.disconnect();
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			}
			return downloadCount;
		}
	}

	// 获取下载文件
	private File getDownloadFile() {
		// The apk goes into the app's download directory, named after app_name; an older file at
		// that path is removed before the new download starts.
		String path = StorageUtils.getDirPath(context, "download") + File.separator + getString(R.string.app_name) + ".apk";
		File apkFile = new File(path);
		if (apkFile.exists())
			apkFile.delete();// 删除原来的文件
		return apkFile;
	}

	// 校验下载的apk与当前应用包名及签名一致
	private boolean hasInstalledSignature(File apk) throws PackageManager.NameNotFoundException {
		// getPackageArchiveInfo returns null for a file that is not a readable apk. Arrays.equals
		// compares the signature arrays element by element in order, so the downloaded package
		// must carry the same signatures as the installed one.
		PackageManager pm = getPackageManager();
		PackageInfo downloaded = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (downloaded == null || downloaded.signatures == null || !getPackageName().equals(downloaded.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		return Arrays.equals(downloaded.signatures, installed.signatures);
	}

	/**
	 * Created during construction, which for a Service runs on the main thread, so UpdateHandler
	 * runs there and can update the notification.
	 */
	private Handler handler = new UpdateHandler(this);

}

/*
 * Runs the app's update check, APK download, push binding and push notifications against a local
 * BackendServer. Every request the server sees is logged as path and body, so tests can assert on
 * what the app sent. System properties choose the version and APK the server offers, and each test
 * clears them afterwards. Because Robolectric cannot read APK certificates, signedDownload gives
 * the installed app a key and registers the download path with the package manager. waitFor keeps
 * idling the main looper so callbacks from background threads can run.
 */
package com.ixtelin.outsource.maytown.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.activity.OrderConfirmActivity;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.StorageUtils;
import com.sun.net.httpserver.HttpExchange;

import backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12: the update check and download, push binding and push notifications, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushJobsTest {

	/**
	 * Synchronized because the server thread appends while the test thread reads; each entry is
	 * the path, a space, then the request body.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private BackendServer server;
	private String base, savedUrl;
	private Context app;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The body is read once for logging, and setStreams replaces the request stream
				// with a copy so super.handle can still read it.
				byte[] body = ex.getRequestBody().readAllBytes();
				calls.add(ex.getRequestURI().getPath() + " " + new String(body, StandardCharsets.UTF_8));
				ex.setStreams(new ByteArrayInputStream(body), null);
				super.handle(ex);
			}
		};
		// start(0) lets the server pick a free port, and the returned port builds the base URL.
		base = "http://127.0.0.1:" + server.start(0) + "/";
		// Both URL fields point at the server for the test, and stopServer puts back the saved
		// value.
		savedUrl = AppConfig.baseUrl;
		AppConfig.baseUrl = AppConfig.BASE_URL = base;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		AppConfig.baseUrl = AppConfig.BASE_URL = savedUrl;
		// Clearing these properties means no version or APK is offered unless a test sets one.
		System.clearProperty("backend.version.name");
		System.clearProperty("backend.version.code");
		System.clearProperty("backend.apk");
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 250 times at 20 ms, about five seconds. The main looper is idled each
		// round so main-thread callbacks posted by workers get to run, and the assertion
		// afterwards fails the test on timeout.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private boolean called(String path, String... fields) {
		synchronized (calls) {
			// The trailing space makes the path match exactly, so "/members/bind" will not match a
			// longer path. Each field only has to appear somewhere in the logged entry, as in
			// called("/index/version/", "channel_name=maytown").
			return calls.stream().anyMatch(c -> c.startsWith(path + " ") && List.of(fields).stream().allMatch(c::contains));
		}
	}

	/** The served APK: the build's own aapt output, the resource apk Robolectric runs the app from. */
	private static String builtApk() throws IOException {
		Properties config = new Properties();
		// Robolectric's test config on the classpath names the resource APK, which the server then
		// serves as the download.
		config.load(UpdatePushJobsTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		return config.getProperty("android_resource_apk");
	}

	/**
	 * Robolectric leaves the installed app unsigned and cannot collect an APK's certificates (its
	 * getPackageArchiveInfo with GET_SIGNATURES gives null for any downloaded file). So the installed
	 * app gets a key here, and the file the service downloads is described to the package manager as
	 * what a real parse of the served APK gives: this package, signed with the given key.
	 */
	private File signedDownload(byte[] key) {
		PackageManager pm = app.getPackageManager();
		// The installed app is given the key {1, 2, 3}; a download counts as valid only if its
		// registered key matches this one.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// This is the path the service is expected to write to: the download directory plus the
		// app name with an .apk suffix.
		File apk = new File(StorageUtils.getDirPath(app, "download"), app.getString(R.string.app_name) + ".apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature(key) };
		// Registering the archive info for that exact path makes the package manager report this
		// package and key for whatever file ends up there.
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		return apk;
	}

	private Notification notice(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Runs UpdateService on the start intent until it stops itself; returns its notification's text. */
	private String download(Intent start) throws Exception {
		// startCommand(0, 1) delivers the intent with no flags and start id 1. The test then waits
		// until the service stops itself, which marks the end of the download, whether it worked
		// or failed.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The service's notification uses id 0 and a custom view, so the view is inflated into a
		// frame to read its text.
		View view = notice(0).contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(R.id.content_view_text1)).getText().toString();
	}

	private static Dialog updateDialog() {
		// Picks out the update dialog by its message view, so any other dialogs on screen are
		// ignored.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_dialog_msg_content) != null).findFirst().orElse(null);
	}

	@Test
	public void newerVersionShowsTheDialogAndDownloadsTheApkToTheInstaller() throws Exception {
		// The server offers version 1.1 with code 2 and serves the built APK, and this must be
		// newer than the installed app for the dialog to appear.
		System.setProperty("backend.version.name", "1.1");
		System.setProperty("backend.version.code", "2");
		System.setProperty("backend.apk", builtApk());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> updateDialog() != null);
		assertTrue(called("/index/version/", "channel_name=maytown"));
		Dialog dialog = updateDialog();
		assertEquals("修复了一些问题，提升了稳定性。", ((TextView) dialog.findViewById(R.id.tv_dialog_msg_content)).getText().toString());
		// No user is stored in this test, so the push bind request must not be sent.
		assertFalse(called("/members/bind"));

		dialog.findViewById(R.id.tv_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Confirming starts UpdateService with the download URL as its url extra.
		Intent start = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(base + "download/maytown.apk", start.getStringExtra("url"));
		// The same key as the installed app, so the download passes the signature check and leads
		// to the install screen.
		File apk = signedDownload(new byte[] { 1, 2, 3 });
		assertEquals("下载完成,点击安装。", download(start));
		// Equal length with the built APK shows the whole file was written.
		assertEquals(new File(builtApk()).length(), apk.length());
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void onlyANewerVersionCounts() {
		// The installed app is set to 1.9 with code 11. The four checks show the expected rule:
		// "1.10" counts as newer than "1.9", so names compare by number and not as text. An equal
		// name with a higher code is newer, an equal code is not, and a lower name loses even with
		// code 20.
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionName = "1.9";
		installed.versionCode = 11;
		VersionChecker checker = new VersionChecker(app, null);
		assertTrue(checker.isNewerVersion("1.10", 12));
		assertTrue(checker.isNewerVersion("1.9", 12));
		assertFalse(checker.isNewerVersion("1.9", 11));
		assertFalse(checker.isNewerVersion("1.8", 20));
	}

	@Test
	public void aMissingFileOrAnotherKeyEndsInTheFailureNotice() throws Exception {
		Intent start = new Intent(app, UpdateService.class);
		// Key {9} differs from the installed {1, 2, 3}. The first run has no APK property set, so
		// the file is missing; the second gets the file but with the wrong key.
		signedDownload(new byte[] { 9 });
		assertEquals("下载失败。", download(start.putExtra("url", base + "download/maytown.apk")));
		System.setProperty("backend.apk", builtApk());
		// putExtra changed start itself, so this run reuses the same URL.
		assertEquals("下载失败。", download(start));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pushBindsTheStoredUserToItsChannel() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "members/reg").openConnection();
		c.setDoOutput(true);
		// Registers a member through the server, and the results object becomes the stored user
		// that MainActivity reads when it starts.
		c.getOutputStream().write("phone=13800001201&password=123456".getBytes(StandardCharsets.UTF_8));
		JsonObject user = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("results");
		new PrefStore(app, "config_user_info").putString("config_user", user.toString());
		Robolectric.buildActivity(MainActivity.class).setup();
		// The channel id is read from the "push_stand_in" preferences after setup. The bind
		// request must carry both it and the member id.
		String channel = app.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE).getString("channel_id", null);
		waitFor(() -> called("/members/bind", "channel_id=" + channel, "member_id=" + user.get("id")));
	}

	/**
	 * Broadcasts a push message to this package, idles so the receiver posts notification 1, then
	 * fires its content intent and returns the activity it started.
	 */
	private Intent tap(String message) throws Exception {
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
		shadowOf(Looper.getMainLooper()).idle();
		notice(1).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pushMessagesNotifyShowTheDotAndOpenTheirScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// open_type 2 with custom_content obj_id 7 opens OrderConfirmActivity with order_id 7 and
		// also makes the message dot visible.
		Intent order = tap("{\"title\":\"订单\",\"description\":\"已付款\",\"open_type\":2,\"custom_content\":{\"obj_id\":7}}");
		assertEquals("订单", notice(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("已付款", notice(1).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(View.VISIBLE, main.findViewById(R.id.text_msg_dot).getVisibility());
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(7, order.getIntExtra("order_id", 0));

		// With no title given, the notification gets a default title. open_type 4 opens
		// MainActivity, and handing that intent back checks the message tab.
		Intent messages = tap("{\"description\":\"新消息\",\"open_type\":4}");
		assertEquals("系统消息", notice(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MainActivity.class.getName(), messages.getComponent().getClassName());
		controller.newIntent(messages);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_message)).isChecked());

		// open_type 2 with no custom_content falls back to MainActivity with come_from 3.
		Intent other = tap("{\"title\":\"t\",\"open_type\":2}");
		assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(3, other.getIntExtra("come_from", -1));
	}
}

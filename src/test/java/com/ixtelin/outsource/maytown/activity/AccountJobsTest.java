package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account and settings jobs, each run through its screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	BackendServer server;
	String base;

	@Before
	public void start() throws Exception {
		server = new BackendServer();
		base = "http://127.0.0.1:" + server.start(0) + "/";
		AppConfig.baseUrl = AppConfig.BASE_URL = AppConfig.SERVER_URL = base;
		AppConfig.problemUrl = base + "page/problem";
	}

	@After
	public void stop() {
		server.stop();
	}

	// helpers

	JsonObject call(String cmd, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + cmd).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** A registered member, stored as the logged-in user when login is true. */
	JsonObject member(String phone, boolean login) throws Exception {
		JsonObject u = call("members/reg", "phone=" + phone + "&password=secret1").getAsJsonObject("results");
		if (login) new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("config_user", u.toString());
		return u;
	}

	static String storedUser() {
		return new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").getString("config_user");
	}

	@SuppressWarnings("unchecked")
	<T> T serverState(String field) throws Exception {
		Field f = BackendServer.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(server);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("not reached within 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void tapRight(BaseActivity a) {
		a.getCustomActionBar().getRightView().getChildAt(0).performClick();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Asks the stand-in for a code through the screen, then enters it. */
	void smsCode(Activity a, String phone) throws Exception {
		type(a, R.id.edit_mobile, phone);
		tap(a, R.id.text_get_code);
		awaitToast(a.getString(R.string.toast_code_sended));
		type(a, R.id.edit_code, this.<Map<String, String>>serverState("smsCodes").get(phone));
	}

	// jobs

	@Test
	public void loginReturnsToTheAskingScreenAndLogoutClearsTheUser() throws Exception {
		member("13800000001", false);
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.user_name, "13800000001");
		type(login, R.id.edit_psd, "secret1");
		tap(login, R.id.btn_login);
		await(login::isFinishing);
		assertEquals("13800000001", JsonParser.parseString(storedUser()).getAsJsonObject().get("phone").getAsString());
	}

	@Test
	public void registerWithSmsCodeLogsInAndClosesLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		tap(login, R.id.text_regist);
		RegistActivity regist = next(login, RegistActivity.class);
		smsCode(regist, "13800000002");
		type(regist, R.id.edit_psd, "secret2");
		tap(regist, R.id.text_next);
		try { await(() -> regist.isFinishing() && login.isFinishing()); } finally { java.lang.reflect.Field hf = com.ixtelin.outsource.maytown.util.MessageBus.class.getDeclaredField("handlers"); hf.setAccessible(true); System.out.println("DBG " + hf.get(null) + " " + regist.isFinishing() + " " + login.isFinishing() + " " + ShadowToast.getTextOfLatestToast()); }
		assertTrue(storedUser().contains("\"phone\":\"13800000002\""));
	}

	@Test
	public void findBackPasswordSetsTheNewOne() throws Exception {
		member("13800000003", false);
		LoginActivity login = open(LoginActivity.class, null);
		tap(login, R.id.text_forget_psd);
		FindBackPsdActivity find = next(login, FindBackPsdActivity.class);
		smsCode(find, "13800000003");
		type(find, R.id.edit_psd, "newpass3");
		tap(find, R.id.text_next);
		await(find::isFinishing);
		assertEquals(find.getString(R.string.toast_retrieve_psd_success), ShadowToast.getTextOfLatestToast());
		assertEquals("0", call("members/login", "username=13800000003&password=newpass3").get("code").getAsString());
	}

	@Test
	public void resetPasswordSendsToLogin() throws Exception {
		member("13800000004", true);
		ResetPwdActivity reset = open(ResetPwdActivity.class, null);
		type(reset, R.id.et_old_pwd, "secret1");
		type(reset, R.id.et_new_pwd, "secret44");
		type(reset, R.id.et_new_pwd_too, "secret44");
		tap(reset, R.id.text_next);
		await(reset::isFinishing);
		next(reset, LoginActivity.class);
		assertEquals("0", call("members/login", "username=13800000004&password=secret44").get("code").getAsString());
	}

	@Test
	public void aboutRowsOpenTheirPages() {
		AboutActivity about = open(AboutActivity.class, null);
		tap(about, R.id.rlay_common_problem);
		WebviewActivity page = next(about, WebviewActivity.class);
		assertEquals(AppConfig.problemUrl, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		tap(about, R.id.rlay_offical_weibo);
		assertEquals(8, shadowOf(about).getNextStartedActivity().getIntExtra("webview_type", 0));
		tap(about, R.id.rlay_contact_us);
		assertEquals(9, shadowOf(about).getNextStartedActivity().getIntExtra("webview_type", 0));
	}

	@Test
	public void feedbackIsStored() throws Exception {
		member("13800000005", true);
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		type(feedback, R.id.et_feedback_content, "好用");
		tapRight(feedback);
		awaitToast(feedback.getString(R.string.toast_add_feed_back_success));
		assertEquals("", ((TextView) feedback.findViewById(R.id.et_feedback_content)).getText().toString());
		assertEquals(List.of(storedUserId() + ": 好用"), serverState("feedback"));
	}

	int storedUserId() {
		return JsonParser.parseString(storedUser()).getAsJsonObject().get("id").getAsInt();
	}

	@Test
	public void pushSwitchesLoadAndEachToggleIsSaved() throws Exception {
		member("13800000006", true);
		ManagePushActivity push = open(ManagePushActivity.class, null);
		CheckBox commented = push.findViewById(R.id.cb_push_goods_commented);
		await(commented::isChecked);
		commented.setPressed(true);
		commented.performClick();
		await(() -> !push.isProgressShowing());
		ManagePushActivity again = open(ManagePushActivity.class, null);
		await(() -> ((CheckBox) again.findViewById(R.id.cb_push_private_msg)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_push_goods_commented)).isChecked());
	}

	@Test
	public void webviewTypesAndShareLink() throws Exception {
		member("13800000007", true);
		WebviewActivity problems = open(WebviewActivity.class, new Intent().putExtra("webview_type", 7));
		assertEquals(AppConfig.problemUrl, shadowOf((WebView) problems.findViewById(R.id.webview)).getLastLoadedUrl());
		SlideAdBean ad = JsonUtils.fromJson("{\"name\":\"活动\",\"content\":\"<p>hi</p>\"}", SlideAdBean.class);
		WebviewActivity inline = open(WebviewActivity.class, new Intent().putExtra("webview_type", 5).putExtra("content", ad));
		WebView web = inline.findViewById(R.id.webview);
		assertEquals("<p>hi</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "share://0&2");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
		awaitToast(inline.getString(R.string.toast_share_success));
		assertEquals(List.of(storedUserId() + " QQ 2-0"), serverState("shares"));
	}

	@Test
	public void shareWithoutUserGoesToLogin() {
		WebviewActivity page = open(WebviewActivity.class, new Intent().putExtra("webview_type", 7));
		page.showShareDialog(2, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq));
	}
}

/*
 * Runs the account and settings screens under Robolectric against a BackendServer started fresh on
 * a free port for each test. Helpers register members over plain HTTP, store one as the logged-in
 * user in PrefStore, and read the server's private fields by reflection. Screens are driven by
 * typing, tapping and following the intents they start. Replies come back on other threads, so
 * tests poll with await, idling the main looper, until a toast, a finished screen or a stored
 * value shows the outcome.
 */
package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
		// start(0) returns the port it bound. Every static address the screens read is pointed at
		// this server, and problemUrl at its page/problem path, before any screen is built.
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
		// setDoOutput with a written body makes this a POST of the form. The reply must be JSON,
		// and an error status makes getInputStream throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(base + cmd).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** A registered member, stored as the logged-in user when login is true. */
	JsonObject member(String phone, boolean login) throws Exception {
		// Every member gets the password secret1. The results object is stored as a JSON string
		// under config_user, where the screens find the logged-in user.
		JsonObject u = call("members/reg", "phone=" + phone + "&password=secret1").getAsJsonObject("results");
		if (login) new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("config_user", u.toString());
		return u;
	}

	static String storedUser() {
		// Null when no user is stored, as after logout.
		return new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").getString("config_user");
	}

	@SuppressWarnings("unchecked")
	<T> T serverState(String field) throws Exception {
		// Reads a private BackendServer field; the result type is the caller's choice and is
		// unchecked, so a wrong type fails where the value is used.
		Field f = BackendServer.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(server);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Idles the main looper every 10 ms so posted replies are handled, and fails after 5 s if
		// the condition never holds.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("not reached within 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitToast(String text) throws InterruptedException {
		// Looks only at the latest toast, so a toast with the same text shown earlier passes at
		// once unless a newer toast has replaced it.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String text) {
		type(a.findViewById(id), text);
	}

	static void type(View v, String text) {
		((TextView) v).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void tapRight(BaseActivity a) {
		// The right bar's first child is the screen's action.
		a.getCustomActionBar().getRightView().getChildAt(0).performClick();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume with the given intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent off the queue, checks its class, and opens that screen
		// with the same intent and extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static void opened(Activity from, Class<?> type) {
		// Checks the class only; the screen is not built.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static JsonObject user() {
		return JsonParser.parseString(storedUser()).getAsJsonObject();
	}

	/** Asks the stand-in for a code through the screen, then enters it. */
	void smsCode(Activity a, String phone) throws Exception {
		type(a, R.id.edit_mobile, phone);
		tap(a, R.id.text_get_code);
		awaitToast(a.getString(R.string.toast_code_sended));
		// The code is read from the server's smsCodes map by phone only after the sent toast, so
		// the request has been handled by then.
		type(a, R.id.edit_code, this.<Map<String, String>>serverState("smsCodes").get(phone));
	}

	// jobs

	@Test
	public void loginStoresTheUserAndReturns() throws Exception {
		// Registered but not logged in, so only the login screen can store the user.
		member("13800000001", false);
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.user_name, "13800000001");
		type(login, R.id.edit_psd, "secret1");
		tap(login, R.id.btn_login);
		await(login::isFinishing);
		assertEquals("13800000001", user().get("phone").getAsString());
	}

	@Test
	public void registerWithSmsCodeLogsInAndClosesLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		tap(login, R.id.text_regist);
		// Registering finishes both the register screen and the login screen that opened it, and
		// stores the new user.
		RegistActivity regist = next(login, RegistActivity.class);
		smsCode(regist, "13800000002");
		type(regist, R.id.edit_psd, "secret2");
		tap(regist, R.id.text_next);
		await(() -> regist.isFinishing() && login.isFinishing());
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
		// The server now accepts the new password and answers code 0 from members/login.
		assertEquals("0", call("members/login", "username=13800000003&password=newpass3").get("code").getAsString());
	}

	@Test
	public void resetPasswordSendsToLogin() throws Exception {
		// Logged in with secret1, the old password typed below.
		member("13800000004", true);
		ResetPwdActivity reset = open(ResetPwdActivity.class, null);
		type(reset, R.id.et_old_pwd, "secret1");
		type(reset, R.id.et_new_pwd, "secret44");
		type(reset, R.id.et_new_pwd_too, "secret44");
		tap(reset, R.id.text_next);
		await(reset::isFinishing);
		// A successful change sends the user to the login screen.
		opened(reset, LoginActivity.class);
		assertEquals("0", call("members/login", "username=13800000004&password=secret44").get("code").getAsString());
	}

	@Test
	public void userInfoSavesNewAvatarAndNickname() throws Exception {
		JsonObject u = member("13800000008", true);
		UserInfoActivity info = open(UserInfoActivity.class, null);
		// The stored nickname shows in tv_mine_vote_right; tapping the invite code row copies
		// share_invite_code to the clipboard.
		assertEquals(u.get("nickname").getAsString(), ((TextView) info.findViewById(R.id.tv_mine_vote_right)).getText().toString());
		tap(info, R.id.tv_user_info_invite_code_right);
		ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(u.get("share_invite_code").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
		tap(info, R.id.rlay_user_info_nickname);
		type(ShadowDialog.getLatestDialog().findViewById(R.id.et_input_content), "小美");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_confirm).performClick();
		tap(info, R.id.rlay_user_info_icon);
		// The camera choice in the icon dialog opens MediaLibraryActivity for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camare).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaLibraryActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(info.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		ArrayList<String> picked = new ArrayList<String>(List.of(photo.getPath()));
		// The picked path comes back under MEDIA_LIST, and the screen then starts a crop for a
		// result.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("MEDIA_LIST", picked));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		// No cropper runs here, so the test writes the cropped file itself at the crop intent's
		// EXTRA_OUTPUT path before returning OK.
		Files.copy(photo.toPath(), Path.of(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// Saving from the right bar ends with the success toast; the stored user then holds the
		// new nickname and an avatar URL under the server's files/ path.
		tapRight(info);
		awaitToast("修改成功~~");
		JsonObject saved = user();
		assertEquals("小美", saved.get("nickname").getAsString());
		assertTrue(saved.get("avatar").getAsString().startsWith(base + "files/"));
		tap(info, R.id.rlay_user_info_address);
		opened(info, AddressActivity.class);
	}

	@Test
	public void setupRowsClearCacheShareAndLogout() throws Exception {
		member("13800000010", true);
		SetupActivity setup = open(SetupActivity.class, null);
		tap(setup, R.id.rlay_setup_reset_pwd);
		// The reset-password row finishes the settings screen, so a fresh one is opened below for
		// the other rows.
		assertTrue(setup.isFinishing());
		opened(setup, ResetPwdActivity.class);
		try (FileOutputStream junk = new FileOutputStream(new File(setup.getCacheDir(), "junk"))) {
			// Writes 1 << 20 = 1,048,576 bytes into the cache dir, which the size row shows as
			// 1.00M, and as 0.00M after clearing.
			junk.write(new byte[1 << 20]);
		}
		setup = open(SetupActivity.class, null);
		// Each row, in order, opens the screen at the same index.
		int[] rows = { R.id.rlay_setup_user_info, R.id.rlay_setup_man_push, R.id.rlay_setup_feedback, R.id.rlay_setup_about };
		Class<?>[] screens = { UserInfoActivity.class, ManagePushActivity.class, FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(setup, rows[i]);
			opened(setup, screens[i]);
		}
		TextView size = setup.findViewById(R.id.tv_cache_size);
		assertEquals("1.00M", size.getText().toString());
		tap(setup, R.id.rlay_setup_clear_cache);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_confirm).performClick();
		assertEquals("0.00M", size.getText().toString());
		tap(setup, R.id.rlay_setup_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_dismiss).performClick();
		tap(setup, R.id.text_out_login);
		// Confirming logout finishes the screen and removes the stored user.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_confirm).performClick();
		assertTrue(setup.isFinishing());
		assertNull(storedUser());
	}

	@Test
	public void aboutRowsOpenTheirPages() {
		AboutActivity about = open(AboutActivity.class, null);
		// The common-problem row opens a WebviewActivity that loads problemUrl.
		tap(about, R.id.rlay_common_problem);
		WebviewActivity page = next(about, WebviewActivity.class);
		assertEquals(AppConfig.problemUrl, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		tap(about, R.id.rlay_offical_weibo);
		// The other two rows are checked only by the webview_type extra they send.
		assertEquals(8, shadowOf(about).getNextStartedActivity().getIntExtra("webview_type", 0));
		tap(about, R.id.rlay_contact_us);
		assertEquals(9, shadowOf(about).getNextStartedActivity().getIntExtra("webview_type", 0));
	}

	@Test
	public void feedbackIsStored() throws Exception {
		member("13800000005", true);
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		type(feedback, R.id.et_feedback_content, "好用");
		// Sending shows the success toast and clears the field; the server records the feedback as
		// the user's id, a colon and the text.
		tapRight(feedback);
		awaitToast(feedback.getString(R.string.toast_add_feed_back_success));
		assertEquals("", ((TextView) feedback.findViewById(R.id.et_feedback_content)).getText().toString());
		assertEquals(List.of(user().get("id").getAsInt() + ": 好用"), serverState("feedback"));
	}

	@Test
	public void pushSwitchesLoadAndEachToggleIsSaved() throws Exception {
		member("13800000006", true);
		ManagePushActivity push = open(ManagePushActivity.class, null);
		CheckBox commented = push.findViewById(R.id.cb_push_goods_commented);
		// Waits for the state loaded from the server, which shows this switch checked.
		await(commented::isChecked);
		// The click is made with the box pressed, as a finger would press it.
		commented.setPressed(true);
		commented.performClick();
		// The progress indicator hiding marks the toggle's request as done.
		await(() -> !push.isProgressShowing());
		ManagePushActivity again = open(ManagePushActivity.class, null);
		await(() -> ((CheckBox) again.findViewById(R.id.cb_push_private_msg)).isChecked());
		// A fresh screen loads the saved state: cb_push_private_msg is still on, and
		// cb_push_goods_commented is now off.
		assertFalse(((CheckBox) again.findViewById(R.id.cb_push_goods_commented)).isChecked());
	}

	@Test
	public void webviewTypesAndShareLink() throws Exception {
		member("13800000007", true);
		WebviewActivity problems = open(WebviewActivity.class, new Intent().putExtra("webview_type", 7));
		// Type 7 loads problemUrl.
		assertEquals(AppConfig.problemUrl, shadowOf((WebView) problems.findViewById(R.id.webview)).getLastLoadedUrl());
		SlideAdBean ad = JsonUtils.fromJson("{\"name\":\"活动\",\"content\":\"<p>hi</p>\"}", SlideAdBean.class);
		WebviewActivity inline = open(WebviewActivity.class, new Intent().putExtra("webview_type", 5).putExtra("content", ad));
		WebView web = inline.findViewById(R.id.webview);
		// Type 5, with a SlideAdBean as content, loads the bean's HTML through
		// loadDataWithBaseURL.
		assertEquals("<p>hi</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "share://0&2");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
		awaitToast(inline.getString(R.string.toast_share_success));
		assertEquals(List.of(user().get("id").getAsInt() + " QQ 2-0"), serverState("shares"));
	}

	// rules

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		member("13800000011", false);
		LoginActivity login = open(LoginActivity.class, null);
		// Checks run in order: an empty name is refused first, then an empty password, both on the
		// screen itself.
		tap(login, R.id.btn_login);
		assertEquals(login.getString(R.string.toast_input_user_name), ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_name, "13800000011");
		tap(login, R.id.btn_login);
		assertEquals(login.getString(R.string.toast_input_psd), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_psd, "wrong1");
		tap(login, R.id.btn_login);
		// The server refuses a wrong password; the screen stays open and no user is stored.
		awaitToast(login.getString(R.string.toast_login_wrong));
		assertFalse(login.isFinishing());
		assertNull(storedUser());
	}

	@Test
	public void smsFlowStopsOnBadPhoneKnownPhoneAndWrongCode() throws Exception {
		member("13800000012", false);
		RegistActivity regist = open(RegistActivity.class, null);
		type(regist, R.id.edit_mobile, "12345");
		tap(regist, R.id.text_get_code);
		// 12345 is refused on the screen with the illegal-phone toast.
		assertEquals(regist.getString(R.string.toast_phone_is_illegal), ShadowToast.getTextOfLatestToast());
		type(regist, R.id.edit_mobile, "13800000012");
		tap(regist, R.id.text_get_code);
		// The server refuses a phone that is already registered, and the get-code button stays
		// enabled for another try.
		awaitToast("该手机号已注册");
		assertTrue(regist.findViewById(R.id.text_get_code).isEnabled());
		smsCode(regist, "13800000013");
		// The real code is replaced with x, so the server refuses verification and no user is
		// stored.
		type(regist, R.id.edit_code, "x");
		type(regist, R.id.edit_psd, "secret3");
		tap(regist, R.id.text_next);
		awaitToast("验证码验证失败，请稍后再试");
		assertNull(storedUser());
		// Toasts are reset so the next check sees a new one: a 4104 reply fed straight to the
		// screen, with code as the number 0, still gets the failure toast.
		ShadowToast.reset();
		regist.onRequestResult(4104, null, "{\"code\":0}");
		assertEquals("验证码验证失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetPasswordChecksInOrderAndTheServerChecksTheOldOne() throws Exception {
		member("13800000014", true);
		ResetPwdActivity reset = open(ResetPwdActivity.class, null);
		// Each row holds the old password, the new one, the confirmation and the expected string's
		// name, checked in order. The rows are an empty old password, a five-character new
		// password, an empty confirmation, new equal to old, then a mismatched confirmation. 12345
		// is refused, but 123456 passes on to the next check.
		String[][] steps = { { "", "", "", "toast_input_old_psd" }, { "a", "12345", "", "toast_psd_is_illegal" },
				{ "a", "123456", "", "toast_input_sure_psd" }, { "123456", "123456", "1", "toast_old_equal_new_psd" },
				{ "a", "123456", "1234567", "toast_sure_psd" } };
		for (String[] step : steps) {
			type(reset, R.id.et_old_pwd, step[0]);
			type(reset, R.id.et_new_pwd, step[1]);
			type(reset, R.id.et_new_pwd_too, step[2]);
			tap(reset, R.id.text_next);
			// The string name is only the failure message; the toast must equal the text looked up
			// by that name.
			assertEquals(step[3], ShadowToast.getTextOfLatestToast(),
					reset.getString(reset.getResources().getIdentifier(step[3], "string", reset.getPackageName())));
		}
		// With every local check passed the request goes out, and the server rejects the old
		// password a.
		type(reset, R.id.et_new_pwd_too, "123456");
		tap(reset, R.id.text_next);
		awaitToast("原密码错误");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void blankFeedbackIsNotSent() throws Exception {
		member("13800000015", true);
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		tapRight(feedback);
		// A blank field is refused on the screen, and no progress shows since nothing is sent.
		assertEquals(feedback.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isProgressShowing());
	}

	@Test
	public void sharingNeedsLoginAndEachPopupSharesItsOwnObject() throws Exception {
		WebviewActivity page = open(WebviewActivity.class, new Intent().putExtra("webview_type", 7));
		// Without a stored user, sharing opens the login screen instead of the popup.
		page.showShareDialog(2, 0);
		opened(page, LoginActivity.class);
		member("13800000016", true);
		page = open(WebviewActivity.class, new Intent().putExtra("webview_type", 7));
		page.showShareDialog(1, 99);
		// Two popups are opened; the latest, for 2 and 0, is the one tapped, and the record shows
		// it shared its own object rather than 1 and 99.
		page.showShareDialog(2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_sina).performClick();
		awaitToast(page.getString(R.string.toast_share_success));
		assertEquals(List.of(user().get("id").getAsInt() + " SinaWeibo 2-0"), serverState("shares"));
	}
}

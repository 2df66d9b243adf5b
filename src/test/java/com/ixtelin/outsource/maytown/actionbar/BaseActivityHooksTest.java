/*
 * Tests BaseActivity from the outside. HttpCallback is fed canned replies to check which request
 * codes let which reply codes through. The feedback screen is run against a loopback HttpServer to
 * check that its action-bar buttons send and close. GateActivity records where each reply ends up.
 */
package com.ixtelin.outsource.maytown.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.FeedbackActivity;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's reply gate and its one action-bar hook. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityHooksTest {

	/**
	 * Records each request code that reaches onRequestResult or onHttpFailure; the failure
	 * override calls super so that the base class's own handling still runs.
	 */
	public static class GateActivity extends BaseActivity {
		final List<Integer> passed = new ArrayList<Integer>();
		final List<Integer> failed = new ArrayList<Integer>();

		@Override
		protected void onRequestResult(int what, Object extra, String response) {
			passed.add(what);
		}

		@Override
		protected void onHttpFailure(int what) {
			super.onHttpFailure(what);
			failed.add(what);
		}
	}

	private static String reply(String code) {
		// A JSON reply with the given code and the msg "msg <code>", so reply("1006") carries msg
		// 1006.
		return "{\"code\":\"" + code + "\",\"msg\":\"msg " + code + "\"}";
	}

	@Test
	public void successGatePassesEachRequestsOwnCodesElseFails() {
		// create is enough, since the callbacks are called directly and nothing goes over the
		// network.
		GateActivity a = Robolectric.buildActivity(GateActivity.class).create().get();
		// Replies with no code field, such as a status object, raw text or an empty array, pass.
		// Coded replies pass only with a code their request accepts, for example 1006 for 4098 but
		// 2001 for 4101.
		Object[][] cases = { // request, reply, passes
				{4104, "{\"status\":200}", true}, {4118, "raw", true}, {4181, "[]", true},
				{4098, reply("1006"), true}, {4098, reply("2001"), false},
				{4101, reply("2001"), true}, {4101, reply("1006"), false},
				{12307, reply("1010"), true}, {12308, reply("1012"), true}, {8216, reply("1028"), true},
				{8198, reply("0"), true}, {8198, reply("1006"), false}};
		for (Object[] c : cases) {
			a.passed.clear();
			a.failed.clear();
			a.new HttpCallback((Integer) c[0]).onSuccess(new ResponseInfo<String>((String) c[1]));
			boolean passes = (Boolean) c[2];
			// Together, the two asserts require the code to be in exactly one of the two lists.
			assertEquals(c[0] + " " + c[1], passes ? List.of(c[0]) : List.of(), a.passed);
			// The table's last refused case, 8198 with 1006, is what leaves the latest toast
			// checked below.
			assertEquals(c[0] + " " + c[1], passes ? List.of() : List.of(c[0]), a.failed);
		}
		// A refused reply toasts the server's msg.
		assertEquals("msg 1006", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackCompleteTapSendsAndItsReplyReachesTheScreen() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> requests = new ArrayList<String>();
		// Records each request's path and form body, and answers every one with code 0.
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = reply("0").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String baseUrl = AppConfig.baseUrl;
		// AppConfig.baseUrl is static, so it is swapped here and restored in finally for the other
		// tests.
		AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
			EditText input = (EditText) a.findViewById(R.id.et_feedback_content);
			input.setText("hello");
			// The right bar's first child is the send action.
			a.getCustomActionBar().getRightView().getChildAt(0).performClick();
			// The field is emptied once the reply is handled, which ends the wait; idling the main
			// looper drives that work.
			for (long end = System.currentTimeMillis() + 5000; input.length() > 0; Thread.sleep(10)) {
				assertTrue("no reply within 5 s", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// No user is stored in this test, and the expected body carries member_id=0.
			assertEquals("/members/addfeedback member_id=0&content=hello", requests.get(0));
			assertEquals(a.getString(R.string.toast_add_feed_back_success),
					ShadowToast.getTextOfLatestToast());

			// The left bar's first child finishes the screen.
			a.getCustomActionBar().getLeftView().getChildAt(0).performClick();
			assertTrue(a.isFinishing());
		} finally {
			AppConfig.baseUrl = baseUrl;
			server.stop(0);
		}
	}
}

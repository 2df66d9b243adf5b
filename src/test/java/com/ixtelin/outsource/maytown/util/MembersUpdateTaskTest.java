/*
 * Checks that MembersUpdateTask sends its fields, the user's token and a file as one multipart
 * POST. The reply comes back on the main thread as a Message whose what is the task's given value
 * and whose obj is the body, or null on an error status. A local HttpServer records the last
 * request and answers with the status the test sets. It also checks that a message sent through
 * CallbackHolder before a screen unregisters goes to the screen registered beneath it.
 */
package com.ixtelin.outsource.maytown.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.ixtelin.outsource.maytown.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MembersUpdateTask's multipart POST, and messages' way back through CallbackHolder to the showing screen. */
@RunWith(RobolectricTestRunner.class)
public class MembersUpdateTaskTest {
	private HttpServer server;
	/**
	 * Holds the last request as URI, Content-Type and body, one per line, so a single string can
	 * be matched against the expected parts.
	 */
	private String request;
	/**
	 * The status every reply uses; a test may change it before running the task.
	 */
	private int status = 200;
	private final List<Message> received = new ArrayList<Message>();
	private UiHandler screen;

	/** A screen's hooks: the message lands in received. */
	private class Screen implements MessageCallback {
		public boolean beforeHandleMessage(Message msg) { return false; }
		public boolean handleMessage(Message msg) { return false; }
		/**
		 * Stores a copy, since the looper can recycle the original message once dispatch ends.
		 */
		public boolean onMessage(Message msg) { received.add(Message.obtain(msg)); return true; }
		public boolean afterHandleMessage(Message msg) { return false; }
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port, which is then read back to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			request = ex.getRequestURI() + "\n" + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "{\"code\":\"0\",\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		screen = new UiHandler(new Screen());
		// Registering screen makes it the one that receives replies; tearDown unregisters it so
		// the next test starts clean.
		new MessageBus().register(screen);
	}

	@After
	public void tearDown() {
		new MessageBus().unregister(screen);
		server.stop(0);
	}

	private void awaitReply() throws InterruptedException {
		// Waits up to 500 × 10 ms for the first reply, idling the main looper so the task's result
		// is delivered.
		for (int i = 0; i < 500 && received.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void postsFieldsFileAndTokenAndDeliversReplyAsWhatAndBody() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new PrefStore(app, "config_user_info").putString("config_user", "{\"id\":7,\"token\":\"tk7\"}");
		File avatar = new File(app.getCacheDir(), "a.jpg");
		try (FileOutputStream out = new FileOutputStream(avatar)) {
			out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickname", "小明");
		// The what value passed here must come back unchanged as the message's what, and the
		// server's body as its obj.
		new MembersUpdateTask(app, "members/update", avatar.getPath(), params, 554766642).execute();
		awaitReply();

		assertEquals(1, received.size());
		assertEquals(554766642, received.get(0).what);
		assertEquals("{\"code\":\"0\",\"msg\":\"好\"}", received.get(0).obj);
		assertTrue(request, request.startsWith("/members/update\nmultipart/form-data"));
		// (?s) lets "." match across CRLF. Each part has its name header, a blank line, the value,
		// then CRLF; the token tk7 comes from the stored user.
		assertTrue(request, request.matches("(?s).*name=\"token\"\r\n.*\r\n\r\ntk7\r\n.*"));
		assertTrue(request, request.matches("(?s).*name=\"nickname\"\r\n.*\r\n\r\n小明\r\n.*"));
		assertTrue(request, request.matches("(?s).*name=\"avatar\"; filename=\"a.jpg\".*\r\n\r\nJPEGDATA\r\n.*"));
	}

	@Test
	public void errorStatusDeliversNullBody() throws Exception {
		// With status 500 the task sends no body, so obj arrives as null while what is still 3.
		status = 500;
		new MembersUpdateTask(RuntimeEnvironment.getApplication(), "goods/save",
				new ArrayList<String>(), null, 3).execute();
		awaitReply();

		assertEquals(1, received.size());
		assertEquals(3, received.get(0).what);
		assertNull(received.get(0).obj);
	}

	@Test
	public void messageSentBeforeFinishReachesTheScreenBelow() {
		// A second screen is registered on top and then unregistered after the message is sent but
		// before the looper runs. Delivery must skip it and reach screen.
		UiHandler closing = new UiHandler(new Screen() {
			@Override
			public boolean onMessage(Message msg) { throw new AssertionError("closed screen got it"); }
		});
		new MessageBus().register(closing);
		Message msg = Message.obtain();
		msg.what = 286331158;
		CallbackHolder.getInstance().getCallback().handleMessage(msg);
		new MessageBus().unregister(closing); // finish()
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		assertEquals(286331158, received.get(0).what);
	}
}

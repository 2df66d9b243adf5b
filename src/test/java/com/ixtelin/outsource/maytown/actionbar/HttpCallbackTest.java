/*
 * Runs a real request from MaytownApiClient to a loopback HttpServer and checks how HttpCallback
 * brings the outcome back. A 200 reply reaches onRequestResult on the main thread with the raw
 * body, and a 500 reaches onHttpFailure. The server handler reads the status and reply that the
 * test set, and records the request it saw.
 */
package com.ixtelin.outsource.maytown.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MaytownApiClient to a loopback server and back through HttpCallback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

	public static class ProbeActivity extends BaseActivity {
		Integer result;
		Integer failure;
		String response;
		boolean onMain;

		@Override
		protected void onRequestResult(int what, Object extra, String response) {
			result = what;
			this.response = response;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		protected void onHttpFailure(int what) {
			super.onHttpFailure(what);
			failure = what;
		}
	}

	private HttpServer server;
	private String baseUrl;
	/**
	 * Volatile because the server's handler thread and the test thread both use these fields.
	 */
	private volatile int status;
	private volatile String reply;
	private volatile String request;

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port, which is read back below to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Saved so that stopServer can restore the static setting for the other tests.
		baseUrl = AppConfig.baseUrl;
		AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		AppConfig.baseUrl = baseUrl;
		server.stop(0);
	}

	@Test
	public void replyReachesRequestResultAndServerErrorReachesHttpFailure() throws Exception {
		ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).create().get();
		// Stores a logged-in user whose token the client then sends.
		new PrefStore(activity, "config_user_info").putString("config_user", "{\"id\":7,\"token\":\"t1\"}");
		status = 200;
		reply = "{\"code\":\"0\",\"msg\":\"ok\",\"results\":[]}";
		new MaytownApiClient(activity).loadBrands(activity.new HttpCallback(8198));
		// Polls rather than blocks, since the result is posted to the main looper, which await
		// idles in a loop.
		await(() -> activity.result != null);
		assertEquals(8198, (int) activity.result);
		assertEquals(reply, activity.response);
		assertTrue(activity.onMain);
		// The token travels as a form body, on GET too.
		assertEquals("GET /goods/queryBrand token=t1", request);

		// The same request code and client, this time with a server error status.
		status = 500;
		new MaytownApiClient(activity).loadBrands(activity.new HttpCallback(8198));
		await(() -> activity.failure != null);
		assertEquals(8198, (int) activity.failure);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Idles the main looper every 10 ms, and fails after 5 s without the awaited state.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("no callback within 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

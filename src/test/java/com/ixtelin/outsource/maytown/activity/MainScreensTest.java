/*
 * Drives the launcher, the guide and the main screen with its tab pages under Robolectric against
 * a BackendServer started per test on a free local port. post sends raw form bodies straight to
 * that server to create members, goods and messages, and login stores a member in the
 * config_user_info preferences so screens built afterwards treat it as signed in. The AppConfig
 * base URL is saved before each test and restored after it. waitFor idles the main looper between
 * short sleeps until asynchronous loads arrive, and next reads which activity a tap started.
 */
package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the main screen and its Home, Rank, Message and Mine tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	private BackendServer server;
	/**
	 * savedUrl holds the baseUrl from before the test for stopServer. goodsId is overwritten by
	 * seller with the id of the goods it just published.
	 */
	private String base, savedUrl;
	private int goodsId;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		base = "http://127.0.0.1:" + server.start(0) + "/";
		savedUrl = AppConfig.baseUrl;
		// Both fields point at the new server. Only baseUrl's old value is kept, and stopServer
		// writes it into both.
		AppConfig.baseUrl = AppConfig.BASE_URL = base;
	}

	@After
	public void stopServer() {
		AppConfig.baseUrl = AppConfig.BASE_URL = savedUrl;
		server.stop();
	}

	/**
	 * No Content-Type is set, so HttpURLConnection sends its default form type. The output stream
	 * is closed before the reply is read, and a reply that is not a JSON object throws.
	 */
	private JsonObject post(String cmd, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + cmd).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Registers a member and publishes one goods for it; returns the member. */
	private JsonObject seller(String phone) throws Exception {
		JsonObject u = post("members/reg", "phone=" + phone + "&password=123456").getAsJsonObject("results");
		// Goods are saved as a plain form keyed by member_id, with no category or pictures.
		// u.get("id") writes the JSON element's text, so a numeric id goes out as plain digits.
		goodsId = post("goods/save", "member_id=" + u.get("id") + "&brief=coat&brand=1_Nike&price=2")
				.getAsJsonObject("results").get("id").getAsInt();
		return u;
	}

	private JsonObject login(String phone) throws Exception {
		JsonObject u = post("members/reg", "phone=" + phone + "&password=123456").getAsJsonObject("results");
		// A bare Activity only supplies the context for PrefStore. The member stored under
		// config_user becomes the signed-in user for screens built after this call.
		new PrefStore(Robolectric.buildActivity(Activity.class).get(), "config_user_info").putString("config_user", u.toString());
		return u;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 rounds of a 20 ms sleep followed by a looper idle, about 5 s, before the final
		// assert fails the test.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static Intent next(Activity a) {
		// Returns null when nothing was started, which some tests assert on.
		return shadowOf(a).getNextStartedActivity();
	}

	private static AbsListView list(Activity a, int id) {
		// Unwraps the pull-to-refresh view to the inner list or grid that holds the adapter and
		// the children.
		return (AbsListView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchShowsTheGuideOnceThenTheMainScreen() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen starts its next activity asynchronously, so the wait peeks at the
		// intent without consuming it.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = next(welcome);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		((ViewPager) g.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Idling lets the switch to the last guide page settle before its button is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		g.findViewById(R.id.button).performClick();
		assertEquals(MainActivity.class.getName(), next(g).getComponent().getClassName());
		assertTrue(g.isFinishing());

		// A second launch goes straight to the main screen, so finishing the guide once is
		// remembered between launches.
		Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void mainTabsPublishLoginAndMessageDot() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Five pages. The message tab is page 3, as checked below.
		assertEquals(5, pager.getAdapter().getCount());
		// With no member stored, publish shows a dialog and starts nothing.
		a.findViewById(R.id.bt_publish).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(next(a));

		View dot = a.findViewById(R.id.text_msg_dot);
		// The broad_cast action shows the message dot, and opening the message tab hides it again.
		a.sendBroadcast(new Intent("broad_cast"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		a.findViewById(R.id.radio_message).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.GONE, dot.getVisibility());
		// newIntent with come_from 6 is delivered to the running activity and switches it back to
		// the home tab.
		controller.newIntent(new Intent(a, MainActivity.class).putExtra("come_from", 6));
		assertTrue(((RadioButton) a.findViewById(R.id.radio_home)).isChecked());
		assertEquals(0, pager.getCurrentItem());

		login("13800000001");
		// loadUserInfo is called directly so the member stored after creation takes effect without
		// rebuilding; publish then opens PublishActivity2.
		a.loadUserInfo();
		a.findViewById(R.id.bt_publish).performClick();
		assertEquals(PublishActivity2.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void homeFeedShowsGoodsTogglesLikeAndFollowAndOpensDetail() throws Exception {
		seller("13800000002");
		login("13800000003");
		MainActivity a = main();
		AbsListView feed = list(a, R.id.lv_published_goods);
		// The feed shows four rows for the one published goods. Row 2 is the goods row, as the
		// brand text and the goodsId in the detail intent show.
		waitFor(() -> feed.getAdapter().getCount() == 4);
		View row = feed.getAdapter().getView(2, null, feed);
		assertEquals("Nike", ((TextView) row.findViewById(R.id.tv_goods_des)).getText().toString());
		row.findViewById(R.id.tv_collect_count).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_collect_count)).getText().toString());
		row.findViewById(R.id.tv_concern).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Passing row back to getView makes the adapter rebind it, so it shows the new follow
		// state.
		row = feed.getAdapter().getView(2, row, feed);
		assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_concern)).getText().toString());

		feed.performItemClick(row, 2, 0);
		Intent detail = next(a);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(goodsId, detail.getIntExtra("extra_goods_id", -1));
	}

	@Test
	public void homeCategoryOpensItsPopupBeforeAnyCategoriesArrive() throws Exception {
		// With the server stopped no categories can arrive, yet the popup must still open.
		server.stop();
		MainActivity a = main();
		a.findViewById(R.id.tv_cate_clothes).performClick();
		assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void giftExchangeSpendsThreeInvitesAndShowsTheServersRefusalAfter() throws Exception {
		seller("13800000010");
		// Three members registered with this member's share_invite_code give the 3/3 count the
		// gift dialog shows.
		String code = login("13800000011").get("share_invite_code").getAsString();
		for (int i = 0; i < 3; i++) {
			post("members/reg", "phone=1380000002" + i + "&password=123456&invite_code=" + code);
		}
		MainActivity a = main();
		AbsListView feed = list(a, R.id.lv_published_goods);
		waitFor(() -> feed.getAdapter().getCount() == 4);
		a.findViewById(R.id.tv_gift).performClick();
		assertEquals("3/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_invited_count)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_exchange).performClick();
		waitFor(() -> "恭喜你，兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The second exchange is refused by the server with the invite-rule toast, and the
		// progress indicator must be closed after the refusal.
		a.findViewById(R.id.tv_gift).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_exchange).performClick();
		waitFor(() -> "邀请满3位好友才能兑换".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isProgressShowing());
	}

	@Test
	public void rankListsBeautiesThenNewGoodsAndOpensOneStillShownAfterAnEmptyList() throws Exception {
		JsonObject u = seller("13800000004");
		MainActivity a = main();
		a.findViewById(R.id.radio_rank).performClick();
		AbsListView grid = list(a, R.id.lv_rank);
		// The first rank list shows one row whose text counts the seller's single goods.
		waitFor(() -> grid.getChildCount() == 1);
		assertEquals("总共享1件", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());

		a.findViewById(R.id.rb_rank_new).performClick();
		// The new-goods list is told apart by its tiles having a tv_collect view.
		waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0).findViewById(R.id.tv_collect) != null);
		// Deleting the only goods empties the worth list, and the toast confirms it. The tile
		// shown earlier must still open the detail screen.
		post("goods/delete/" + u.get("id") + "-" + goodsId, "");
		a.findViewById(R.id.rb_rank_worth).performClick();
		waitFor(() -> "只有这么多了".equals(ShadowToast.getTextOfLatestToast()));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(GoodsDetailActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void messageTabOpensSystemAndPrivateMessages() throws Exception {
		JsonObject from = seller("13800000005");
		JsonObject me = login("13800000006");
		// Sends a private message from the seller to the signed-in member.
		post("message/save", "member_id=" + from.get("id") + "&target_member_id=" + me.get("id") + "&content=hi");
		MainActivity a = main();
		a.findViewById(R.id.radio_message).performClick();
		AbsListView messages = list(a, R.id.lv_message);
		// The first list has three rows, and row 1 opens a WebviewActivity of type 10.
		waitFor(() -> messages.getAdapter().getCount() == 3);
		messages.performItemClick(null, 1, 0);
		Intent web = next(a);
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(10, web.getIntExtra("webview_type", 0));

		// The hot-order button switches to private messages. Waiting for row 1's summary to start
		// with the sent content confirms the switch before the tap.
		a.findViewById(R.id.rb_order_by_hot).performClick();
		waitFor(() -> messages.getAdapter().getCount() == 3 && ((TextView) messages.getAdapter().getView(1, null, messages)
				.findViewById(R.id.tv_msg_summary)).getText().toString().startsWith("hi"));
		messages.performItemClick(null, 1, 0);
		Intent chat = next(a);
		assertEquals(PersonalMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(from.get("id").getAsInt(), chat.getIntExtra("target_member_id", 0));
	}

	@Test
	public void mineShowsCountsAndOpensRowsOrLogin() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		a.findViewById(R.id.radio_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no member stored, a Mine row opens the login screen.
		a.findViewById(R.id.rlay_mine_published).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		JsonObject me = login("13800000007");
		post("goods/save", "member_id=" + me.get("id") + "&brief=bag&brand=2_Adidas&price=1");
		// Pausing and then resuming makes the Mine tab reload its counts for the member just
		// stored.
		controller.pause().resume();
		TextView published = (TextView) a.findViewById(R.id.tv_mine_resume_right);
		waitFor(() -> "1".equals(published.getText().toString()));
		// The shown name ends with the last four digits of the phone, 0007.
		assertEquals("用户0007", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
		a.findViewById(R.id.rlay_mine_published).performClick();
		assertEquals(MyPublishedActivity.class.getName(), next(a).getComponent().getClassName());
	}
}

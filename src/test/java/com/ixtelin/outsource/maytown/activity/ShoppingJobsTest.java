/*
 * Runs the buying, address, area picker, Mine list and chat screens end to end against a
 * BackendServer started per test, with a seller and a buyer registered up front. call acts for the
 * server side over HTTP with a member's token, helpers build goods, addresses and orders through
 * it, and state reads BackendServer's private fields by reflection to check what the app changed.
 * The app's side runs through its screens: login stores a member in PrefStore, open and next build
 * started activities, and await pumps the main looper until background replies land. After each
 * test the pay flag is reset and the server stopped.
 */
package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import payservice.PayService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.AddressInfo;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.Order;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying, addresses and the area picker, the Mine lists and chat, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {
	/**
	 * Static, so phone numbers keep rising across every test in the JVM and never repeat, even
	 * though each server starts empty.
	 */
	static int phones;
	BackendServer server;
	/**
	 * Registered fresh by start for each test; the deliver step acts as seller and every other
	 * order step as buyer.
	 */
	JsonObject seller, buyer;

	@Before
	public void start() throws Exception {
		server = new BackendServer();
		// start(0) picks a free port; all three static URL fields are repointed so whichever the
		// app reads reaches this server.
		AppConfig.baseUrl = AppConfig.BASE_URL = AppConfig.SERVER_URL = "http://127.0.0.1:" + server.start(0) + "/";
		seller = user();
		buyer = user();
	}

	@After
	public void stop() {
		// Resets PayService's paid flag, which one test sets to true, so later tests see payment
		// fail again.
		PayService.setPaid(false);
		server.stop();
	}

	// helpers: the server's side over HTTP, the app's side through its screens

	JsonObject call(String cmd, JsonObject u, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + cmd).openConnection();
		c.setDoOutput(true);
		// Member calls prefix token and member_id to the form; with u null the form is sent alone,
		// as registration needs.
		String auth = u == null ? "" : "token=" + u.get("token").getAsString() + "&member_id=" + id(u) + "&";
		c.getOutputStream().write((auth + form).getBytes(StandardCharsets.UTF_8));
		// The reply is always read as a JSON object; a non-2xx reply makes getInputStream throw
		// and fails the test.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	JsonObject user() throws Exception {
		// The phone is the prefix plus a four-digit counter, so the first user gets 13800000001
		// and the second 13800000002.
		return call("members/reg", null, "password=secret1&phone=1380000" + String.format("%04d", ++phones)).getAsJsonObject("results");
	}

	static int id(JsonObject o) {
		return o.get("id").getAsInt();
	}

	static void login(JsonObject u) {
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("config_user", u.toString());
	}

	int publish() throws Exception {
		// Saves one goods as the seller and returns its id; its brief, brand and size are what the
		// screens are later checked for.
		return id(call("goods/save", seller, "brief=旧外套&brand=1_Nike&size=M&price=2&freight=10").getAsJsonObject("results"));
	}

	JsonObject address() throws Exception {
		// Saves an address for the buyer; its consignee name is what the order screens are checked
		// against.
		return call("address/save", buyer, "name=张三&phone=13900000000&area=北京市&address=长安街1号").getAsJsonObject("results");
	}

	/** An order of a new goods by the buyer, moved on by the given steps (order/pay, order/deliver, order/confirm). */
	int order(String... steps) throws Exception {
		// Each order uses a new goods and a new address, so two orders in one test never share
		// goods.
		int o = id(call("order/save", buyer, "goods_id=" + publish() + "&address_id=" + id(address())).getAsJsonObject("results"));
		// The same form, carrying express_no and the order id, goes to every step in the given
		// order; only order/deliver is sent as the seller.
		for (String s : steps) call(s, s.equals("order/deliver") ? seller : buyer, "express_no=SF1&order_id=" + o);
		return o;
	}

	/**
	 * Reads a private server field by name; a wrong name or access failure surfaces as an
	 * AssertionError, not a checked exception.
	 */
	Object state(String field) {
		try {
			Field f = BackendServer.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(server);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	int orderState(int o) throws Exception {
		// Looks up order o in the server's orders map and reads its int state field. The tests
		// expect 5 after a cancel, 4 after confirming, 3 after shipping, and 2 while merely paid.
		Object order = ((Map<?, ?>) state("orders")).get(o);
		Field f = order.getClass().getDeclaredField("state");
		f.setAccessible(true);
		return f.getInt(order);
	}

	/**
	 * Same 5 s loop as MediaLibraryTest.await, but each round runs everything already queued on
	 * the main looper instead of advancing 20 ms.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("not reached within 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() drives create, start and resume before returning, so the screen has begun its
		// first load.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * Waits until from starts an activity, checks its class, and builds that activity from the
	 * very intent so extras pass through. getNextStartedActivity removes the intent, so the next
	 * call sees the following start.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static AdapterView<?> list(Activity a, int id) {
		View v = a.findViewById(id);
		// Pull-to-refresh wrappers are unwrapped to the inner list, so adapter reads and item
		// clicks act on the real rows.
		return v instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
	}

	/** Row i, bound by the screen's own adapter, once the list holds count rows (headers and footers aside). */
	static View row(AdapterView<?> list, int count, int i) throws InterruptedException {
		// The adapter is read once; waiting compares its count without headers and footers against
		// the expected count.
		Adapter ad = list.getAdapter();
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// A ListView with one header and one footer showing 2 data rows has an adapter count of 4,
		// so extra is 2.
		int extra = list instanceof ListView ? head + ((ListView) list).getFooterViewsCount() : 0;
		await(() -> ad.getCount() - extra == count);
		// Row i is bound at position i + head with no recycled view. With count 0 it returns null
		// once the list is empty.
		return count == 0 ? null : ad.getView(i + head, null, list);
	}

	static void pick(LocalAreaActivity a, String name) {
		// Runs pending looper work first, so the list shows the current level before it is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		for (int i = 0; i < lv.getCount(); i++) {
			// Matches the item by city name at every level; a name missing from the current level
			// falls through to the AssertionError.
			if (((AddressInfo) lv.getItemAtPosition(i)).getCityName().equals(name)) {
				lv.performItemClick(null, i, 0);
				// Lets the click's follow-up, such as loading the next level, settle before the
				// next pick.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	// jobs

	@Test
	public void buyFromDetailEndsUnpaidAndChecksOrder() throws Exception {
		int g = publish();
		address();
		login(buyer);
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("extra_goods_id", g));
		// Waits for the detail reply, so the buy tap acts on the loaded goods.
		await(() -> text(detail, R.id.tv_goods_des).equals("旧外套"));
		tap(detail, R.id.tv_buy_btn);
		AddressActivity addresses = next(detail, AddressActivity.class);
		// Waits until the single saved address is listed before confirming it.
		row(list(addresses, R.id.lv_address), 1, 0);
		tap(addresses, R.id.tv_confirm);
		OrderConfirmActivity confirm = next(addresses, OrderConfirmActivity.class);
		assertEquals("张三", text(confirm, R.id.tv_name));
		tap(confirm, R.id.tv_pay_confirm);
		AlipayConfirmActivity pay = next(confirm, AlipayConfirmActivity.class);
		// A second tap on pay must open the payment screen again without a second order; the
		// server still holds one.
		tap(confirm, R.id.tv_pay_confirm);
		next(confirm, AlipayConfirmActivity.class);
		assertEquals(1, ((Map<?, ?>) state("orders")).size());
		tap(pay, R.id.tv_pay_btn);
		// PayService has not been set to paid, so confirming payment ends in the failure toast.
		tapDialog(R.id.tv_dia_confirm);
		awaitToast("支付失败");
		tap(pay, R.id.tv_check_order);
		next(pay, MyBoughtActivity.class);
	}

	@Test
	public void addressesAddWithPickerEditAndDeleteAfterConfirming() throws Exception {
		login(buyer);
		// The controller is kept so the test can pause and resume the list screen, which is when
		// it reloads.
		ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity a = c.get();
		AdapterView<?> lv = list(a, R.id.lv_address);
		tap(a, R.id.tv_add_address);
		AddAddressActivity add = next(a, AddAddressActivity.class);
		type(add, R.id.et_name, "李四");
		type(add, R.id.et_mobile, "12345");
		tap(add, R.id.tv_save);
		// A five-digit phone is rejected with a toast before anything is saved.
		awaitToast(add.getString(R.string.toast_phone_is_illegal));
		type(add, R.id.et_mobile, "13912345678");
		type(add, R.id.et_address_des, "人民路2号");
		tap(add, R.id.et_address_area);
		LocalAreaActivity area = next(add, LocalAreaActivity.class);
		// Province, city and district are picked in turn, and the form shows them joined by single
		// spaces.
		for (String name : new String[] { "广东省", "深圳市", "南山区" }) pick(area, name);
		await(() -> text(add, R.id.et_address_area).equals("广东省 深圳市 南山区"));
		tap(add, R.id.tv_save);
		awaitToast(add.getString(R.string.toast_add_address_success));
		c.pause().resume();
		assertEquals("广东省 深圳市 南山区", text(row(lv, 1, 0), R.id.tv_adress_area));

		// Opens the first listed address in the editor.
		a.openEditor(0);
		AddAddressActivity edit = next(a, AddAddressActivity.class);
		type(edit, R.id.et_address_des, "人民路3号");
		// Clears toasts so the wait matches this save, since the previous save left the same text.
		ShadowToast.reset();
		tap(edit, R.id.tv_save);
		awaitToast(edit.getString(R.string.toast_add_address_success));
		c.pause().resume();
		// Waits for the reload's progress to end before the row is read.
		await(() -> !a.isProgressShowing());
		assertEquals("人民路3号", text(row(lv, 1, 0), R.id.tv_adress_detail));

		// A second address is added on the server; after the reload there are two rows.
		address();
		c.pause().resume();
		row(lv, 2, 1);
		// Clicking row 1 selects that address, and the right action button then switches the list
		// to delete mode.
		lv.performItemClick(null, 1, 0);
		a.getCustomActionBar().getRightView().getChildAt(0).performClick();
		View r = row(lv, 2, 0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_address_del).getVisibility());
		// Deleting row 0 needs the dialog's confirm, after which one row and one server address
		// remain.
		r.findViewById(R.id.tv_address_del).performClick();
		tapDialog(R.id.tv_dia_confirm);
		View left = row(lv, 1, 0);
		assertEquals(1, ((Map<?, ?>) state("addresses")).size());
		// The remaining row is the one selected earlier, so it still carries the default mark.
		assertEquals("the selection stays on its address", View.VISIBLE, left.findViewById(R.id.tv_adress_default).getVisibility());
	}

	@Test
	public void areaPickerBackStepsUp() throws Exception {
		LocalAreaActivity a = open(LocalAreaActivity.class);
		// Back inside the picker climbs one level: districts of the city back to cities, cities
		// back to provinces.
		pick(a, "浙江省");
		pick(a, "杭州市");
		a.onBackPressed();
		pick(a, "杭州市");
		a.onBackPressed();
		a.onBackPressed();
		pick(a, "广东省");
		View back = a.getCustomActionBar().getLeftView().getChildAt(0);
		// The action bar back also climbs one level while below the top, so the screen stays open;
		// at the province level it closes.
		back.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		back.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void myBoughtOpensOrderCancelsUnpaidAndConfirmsShipped() throws Exception {
		// One order paid then delivered, and one left unpaid; the unpaid one is row 0, as its
		// cancel below shows.
		int shipped = order("order/pay", "order/deliver"), unpaid = order();
		login(buyer);
		MyBoughtActivity a = open(MyBoughtActivity.class);
		View r = row(list(a, R.id.lv_pull_list_view), 2, 0);
		// Tapping the price opens the order screen, which loads the order and shows brand and size
		// as its title.
		r.findViewById(R.id.goods_now_price).performClick();
		OrderConfirmActivity o = next(a, OrderConfirmActivity.class);
		await(() -> text(o, R.id.tv_goods_title).equals("Nike | M"));
		assertEquals("张三", text(o, R.id.tv_name));
		r.findViewById(R.id.tv_cancel_order).performClick();
		awaitToast(a.getString(R.string.toast_order_cancel_success));
		// Cancelling row 0 moves the unpaid order to state 5 on the server.
		assertEquals(5, orderState(unpaid));
		View s = row(list(a, R.id.lv_pull_list_view), 2, 1);
		// Row 1, the shipped order, uses the same button for confirming receipt; confirming moves
		// it to state 4.
		assertEquals(a.getString(R.string.confirm_order), text(s, R.id.tv_cancel_order));
		s.findViewById(R.id.tv_cancel_order).performClick();
		awaitToast(a.getString(R.string.toast_order_confirm_success));
		assertEquals(4, orderState(shipped));
	}

	@Test
	public void mySoldShipsWithExpressNumber() throws Exception {
		int o = order("order/pay");
		login(seller);
		MySoldActivity a = open(MySoldActivity.class);
		// For a paid order the seller's button asks for an express number in a dialog; confirming
		// ships it.
		row(list(a, R.id.lv_pull_list_view), 1, 0).findViewById(R.id.tv_cancel_order).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_content)).setText("SF1001");
		tapDialog(R.id.tv_dia_confirm);
		awaitToast(a.getString(R.string.toast_order_diver_success));
		assertEquals(3, orderState(o));
	}

	@Test
	public void myPublishedGridShowsStatusTagsAndLikesATile() throws Exception {
		order();
		publish();
		login(seller);
		MyPublishedActivity a = open(MyPublishedActivity.class);
		AdapterView<?> grid = list(a, R.id.lv_rank);
		// The goods without an order (row 0) has no status tag; the ordered goods in row 1 shows
		// the awaiting-payment tag.
		assertEquals(View.GONE, row(grid, 2, 0).findViewById(R.id.text_status_tag).getVisibility());
		View t = row(grid, 2, 1);
		assertEquals(a.getString(R.string.text_order_wait_payment), text(t, R.id.text_status_tag));
		t.findViewById(R.id.tv_collect).performClick();
		// The like count on the tile changes at once, before the server has answered.
		assertEquals("1", text(t, R.id.tv_collect));
		// The seller's id must then appear in one of the server's like collections.
		await(() -> ((Map<?, ?>) state("likes")).values().stream().anyMatch(l -> ((Collection<?>) l).contains(id(seller))));
	}

	@Test
	public void myCollectionSharesAnItem() throws Exception {
		int g = publish();
		// The buyer likes the goods directly on the server, so it appears in the buyer's
		// collection.
		call("goods/likes/" + g + "-" + id(buyer), buyer, "");
		login(buyer);
		MyCollectionActivity a = open(MyCollectionActivity.class);
		row(list(a, R.id.lv_pull_list_view), 1, 0).findViewById(R.id.tv_share).performClick();
		tapDialog(R.id.tv_share_qq);
		awaitToast(a.getString(R.string.toast_share_success));
		// The server's shares list then holds exactly one entry, naming the buyer, the QQ channel
		// and the goods id.
		assertEquals(List.of(id(buyer) + " QQ 1-" + g), state("shares"));
	}

	@Test
	public void myFollowsUnfollowAndFansFollowBack() throws Exception {
		call("members/attentions/" + id(seller) + "-" + id(buyer), buyer, "");
		// Two follow calls, one sent by each member, so the buyer has one follow and one fan.
		call("members/attentions/" + id(buyer) + "-" + id(seller), seller, "");
		login(buyer);
		MyConcernActivity follows = open(MyConcernActivity.class);
		// Tapping the follow button in the only follow row unfollows, and the list then reloads
		// empty.
		row(list(follows, R.id.lv_pull_list_view), 1, 0).findViewById(R.id.tv_goods_des).performClick();
		row(list(follows, R.id.lv_pull_list_view), 0, 0);
		MyFansActivity fans = open(MyFansActivity.class);
		View r = row(list(fans, R.id.lv_pull_list_view), 1, 0);
		// The fan row offers to follow back; tapping it switches to the followed text, read from a
		// freshly bound row past the headers.
		assertEquals(fans.getString(R.string.text_force), text(r, R.id.tv_goods_des));
		r.findViewById(R.id.tv_goods_des).performClick();
		ListView lv = fans.refreshList.getRefreshableView();
		await(() -> text(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), R.id.tv_goods_des).equals(fans.getString(R.string.text_forced)));
	}

	@Test
	public void chatPagesOlderOnPullSendsAndTitlesFromMember() throws Exception {
		// Twelve messages from seller to buyer, m1 to m12.
		for (int i = 1; i <= 12; i++) call("message/save", seller, "target_member_id=" + id(buyer) + "&content=m" + i);
		login(buyer);
		PersonalMsgActivity a = open(PersonalMsgActivity.class, new Intent().putExtra("target_member_id", id(seller)));
		// The title is filled from the target member's nickname once the member reply arrives.
		await(() -> a.getCustomActionBar().getTitle().getText().toString().equals(seller.get("nickname").getAsString()));
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_scrollview);
		row(pull.getRefreshableView(), 10, 0);
		new PersonalMsgRefreshListener(a).onRefresh(pull);
		// The first load shows 10 messages, and a pull adds the older 2, making 12.
		row(pull.getRefreshableView(), 12, 0);
		type(a, R.id.input_sms, "你好");
		tap(a, R.id.send_sms);
		await(() -> ((List<?>) state("chats")).size() == 13);
		// Sending stores a 13th message on the server; the screen then holds 10 messages including
		// the new one.
		await(() -> a.messages.size() == 10 && a.messages.stream().anyMatch(m -> "你好".equals(m.getContent())));
	}

	// the rules the jobs rest on

	@Test
	public void addressFormChecksFieldsInTurnAndAnUnchangedEditSendsNothing() throws Exception {
		login(buyer);
		AddAddressActivity add = open(AddAddressActivity.class);
		tap(add, R.id.tv_save);
		awaitToast(add.getString(R.string.toast_print_consignee_name));
		type(add, R.id.et_name, "李四");
		tap(add, R.id.tv_save);
		awaitToast(add.getString(R.string.toast_print_consignee_phone));
		type(add, R.id.et_mobile, "13912345678");
		tap(add, R.id.tv_save);
		// Saving checks name, phone and area in turn, each with its own toast.
		awaitToast(add.getString(R.string.toast_print_consignee_area));
		Consignee old = JsonUtils.fromJson(address().toString(), Consignee.class);
		// Editing an existing consignee opens with its fields filled in.
		AddAddressActivity edit = open(AddAddressActivity.class, new Intent().putExtra("consignee", old));
		tap(edit, R.id.tv_save);
		assertTrue(edit.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// Saving an unchanged edit finishes with no request; the latest toast is still the area
		// prompt from the new-address form.
		assertEquals(add.getString(R.string.toast_print_consignee_area), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payingSucceedsOnlyWhenTheBillingServiceSaysPaidAndAClosedOrderHidesPay() throws Exception {
		int done = order("order/pay", "order/deliver", "order/confirm");
		login(buyer);
		OrderConfirmActivity o = open(OrderConfirmActivity.class, new Intent().putExtra("order_id", done));
		// A paid, delivered and confirmed order hides the pay button once loaded.
		await(() -> o.findViewById(R.id.tv_pay_confirm).getVisibility() == View.GONE);
		// With PayService set to paid, the same pay and confirm steps end in the success toast.
		PayService.setPaid(true);
		AlipayConfirmActivity pay = open(AlipayConfirmActivity.class, new Intent().putExtra("extra_order",
				JsonUtils.fromJson(call("order/save", buyer, "goods_id=" + publish() + "&address_id=" + id(address())).get("results").toString(), Order.class)));
		tap(pay, R.id.tv_pay_btn);
		tapDialog(R.id.tv_dia_confirm);
		awaitToast("支付成功");
	}

	@Test
	public void withoutItsDataTheOrderScreenIgnoresTapsAndAFailedPullEnds() throws Exception {
		login(buyer);
		// Order 999 does not exist, so neither tap can start a screen, and no order is created on
		// the server.
		OrderConfirmActivity o = open(OrderConfirmActivity.class, new Intent().putExtra("order_id", 999));
		tap(o, R.id.tv_pay_confirm);
		tap(o, R.id.tv_contact_seller);
		assertEquals(null, shadowOf(o).getNextStartedActivity());
		assertEquals(0, ((Map<?, ?>) state("orders")).size());
		// With no stored member the refresh request fails; the pull must still end its refreshing
		// state.
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").clear();
		MyCollectionActivity c = open(MyCollectionActivity.class);
		PullToRefreshListView pull = c.findViewById(R.id.lv_pull_list_view);
		pull.setRefreshing(false);
		new MyCollectionRefreshListener(c).onRefresh(pull);
		await(() -> !pull.isRefreshing());
	}

	@Test
	public void listsStepBackOnAnEmptyPageAndBlankInputIsNotSent() throws Exception {
		int o = order("order/pay");
		login(buyer);
		MyBoughtActivity bought = open(MyBoughtActivity.class);
		row(list(bought, R.id.lv_pull_list_view), 1, 0);
		// Pulling from the end with a single order finds an empty next page: the no-more toast
		// shows and page steps back to 1.
		bought.onPullRefresh(Mode.PULL_FROM_END);
		awaitToast(bought.getString(R.string.toast_no_more));
		assertEquals(1, bought.page);
		PersonalMsgActivity chat = open(PersonalMsgActivity.class, new Intent().putExtra("target_member_id", id(seller)));
		// Tapping send with empty input only shows a toast.
		tap(chat, R.id.send_sms);
		awaitToast("说点什么吧");
		login(seller);
		MySoldActivity sold = open(MySoldActivity.class);
		// A blank express number is refused with a toast, and the order stays at state 2, paid and
		// not shipped.
		sold.submitShipping(0, " ");
		awaitToast("请填写快递单号");
		assertEquals(2, orderState(o));
	}
}

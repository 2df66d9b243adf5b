/*
 * Exercises the goods publishing screen and its brand, category and size pickers under
 * Robolectric, against a BackendServer started per test on a free port. Every base URL field in
 * AppConfig points at that server, so the app's requests and the test's own calls through get
 * share one state. Helpers log a member in by writing it to PrefStore, make JPEG files, answer the
 * pickers PublishActivity2 starts for a result, and fill the input dialog. Tests then check
 * toasts, started intents and what the server stored.
 */
package com.ixtelin.outsource.maytown.activity;

import static com.ixtelin.outsource.maytown.activity.MediaLibraryTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.data.SizeBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing goods and its brand, category and size pickers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishScreensTest {
	/**
	 * A fresh server per test, so members and goods never carry over from one test to the next.
	 */
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer();
		// start(0) lets the server pick a free port, and the port it returns is used. All three
		// static URL fields are overwritten, so whichever one the app reads points here.
		AppConfig.baseUrl = AppConfig.BASE_URL = AppConfig.SERVER_URL = "http://127.0.0.1:" + server.start(0) + "/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Calls the server directly. With a body, setDoOutput turns the request into a form POST; with
	 * null it is a GET. The reply is parsed as a single JSON object, and a non-2xx reply makes
	 * getInputStream throw.
	 */
	static JsonObject get(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** A new member, logged in on the device; returns its id. */
	static int login() throws Exception {
		// Registers a member and keeps the results object, which carries at least its id.
		JsonObject u = get("members/reg", "phone=13900001000&password=pw").getAsJsonObject("results");
		// The member JSON is stored under config_user in config_user_info, which is where the
		// screens look for the logged-in member.
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("config_user", u.toString());
		return u.get("id").getAsInt();
	}

	static String jpeg(int color) throws Exception {
		File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		// A 40x30 bitmap filled with a single colour, so a decoded pixel later tells which photo a
		// stored picture came from.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Quality 100 keeps the colour close enough for the red/blue comparison after upload.
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return f.getPath();
	}

	/** Taps the view, checks the screen it opens for that request, and answers it with extra = value. */
	static Intent answer(PublishActivity2 p, int viewId, int request, String extra, Object value) {
		// Taps the row first, so the started intent read next is the one this row caused.
		p.findViewById(viewId).performClick();
		return answer(p, request, extra, value);
	}

	/**
	 * Takes the next activity started for a result, checks its request code, and feeds RESULT_OK
	 * back with the value as the extra. An ArrayList goes in as a string array list; any other
	 * value must be Serializable or the cast throws. The starting intent is returned so the caller
	 * can check its extras.
	 */
	static Intent answer(PublishActivity2 p, int request, String extra, Object value) {
		IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(request, asked.requestCode);
		Intent data = new Intent();
		if (value instanceof ArrayList) data.putStringArrayListExtra(extra, (ArrayList<String>) value);
		else data.putExtra(extra, (Serializable) value);
		shadowOf(p).receiveResult(asked.intent, Activity.RESULT_OK, data);
		return asked.intent;
	}

	/** The add tile, then "album" in the photo source sheet, answered with the paths. */
	static Intent addPhotos(PublishActivity2 p, ArrayList<String> paths) {
		((AbsListView) p.findViewById(R.id.gridview)).performItemClick(null, p.selectedImages == null ? 0 : p.selectedImages.size(), 0);
		// The grid click just before uses the current photo count as position (0 while
		// selectedImages is null), which is where the add tile sits. Its sheet's tv_camare entry
		// is the album choice, answered under request 104.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camare).performClick();
		return answer(p, 104, "MEDIA_LIST", paths);
	}

	/**
	 * Fills the latest dialog's input and confirms it, as the freight row needs.
	 */
	static void dialogInput(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_input_content)).setText(text);
		d.findViewById(R.id.tv_dia_confirm).performClick();
	}

	/**
	 * Builds picker beans through the app's JsonUtils, so only the fields named in the string are
	 * set.
	 */
	static <T> T bean(String json, Class<T> type) {
		return JsonUtils.fromJson(json, type);
	}

	/**
	 * Taps publish and returns the newest toast; validation stops at the first gap, so successive
	 * calls walk through the checks.
	 */
	static String toastAfterPublish(PublishActivity2 p) {
		p.findViewById(R.id.bt_publish).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Downloads a stored picture by its URL and decodes it; decoding real pixels needs the native
	 * graphics mode.
	 */
	static Bitmap picture(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** In the start command's graphics mode, so that the photos are really decoded and compressed. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishSendsCompressedPhotosAndOpensSucceedThenMyPublished() throws Exception {
		// Logging in before the screen starts means the screen finds a member when it is created.
		int me = login();
		PublishActivity2 p = Robolectric.setupActivity(PublishActivity2.class);
		((EditText) p.findViewById(R.id.edit_content)).setText("九成新外套");
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(jpeg(0xFFE8503A));
		photos.add(jpeg(0xFF3A8CE8));
		Intent library = addPhotos(p, photos);
		assertEquals(MediaLibraryActivity.class.getName(), library.getComponent().getClassName());
		// With no photos yet, the library is asked for the full 9.
		assertEquals(9, library.getIntExtra("MAX_COUNT", 0));
		// Request codes 105, 106 and 107 go to brand, category and size, in that order.
		answer(p, R.id.rlay_goods_brand, 105, "extra_brand", bean("{\"id\":1,\"name\":\"Nike\"}", BrandBean.class));
		answer(p, R.id.rlay_goods_cate, 106, "extra_cate", bean("{\"id\":3,\"name\":\"外套\",\"f_name\":\"衣服\"}", SecondCate.class));
		Intent sizes = answer(p, R.id.rlay_goods_size, 107, "extra_size", bean("{\"name\":\"M\"}", SizeBean.class));
		// The size picker is started with the chosen category, which decides which grids it shows.
		assertEquals("外套", ((SecondCate) sizes.getSerializableExtra("extra_cate")).getName());
		((RatingBar) p.findViewById(R.id.rb_worth)).setRating(2);
		p.findViewById(R.id.rlay_goods_freight).performClick();
		dialogInput("10");
		// The freight row shows the typed amount with its unit appended.
		assertEquals("10元", ((TextView) p.findViewById(R.id.tv_freight)).getText().toString());

		p.findViewById(R.id.bt_publish).performClick();
		// Publishing uploads in the background, so the looper is pumped until the screen finishes.
		await(p::isFinishing);
		Intent done = shadowOf(p).getNextStartedActivity();
		assertEquals(PublishSucceedActivity.class.getName(), done.getComponent().getClassName());
		// Reads the member's first published goods back from the server.
		JsonObject g = get("members/publish/" + me + "-1-0", null).getAsJsonArray("results").get(0).getAsJsonObject();
		// One joined string checks brief, brand, size, freight, price and category id at once;
		// cate_id 3 comes from the category bean picked above.
		assertEquals("九成新外套|Nike|M|10|2|3", g.get("brief").getAsString() + "|" + g.get("brand_name").getAsString() + "|"
				+ g.get("size").getAsString() + "|" + g.get("freight").getAsString() + "|" + g.get("price") + "|" + g.get("cate_id"));
		String[] pics = g.get("pic_url").getAsString().split(",");
		assertEquals(2, pics.length);
		// Centre pixel (20, 15) of each 40x30 picture: the first must be red-dominant and the
		// second blue-dominant. This fails if a photo was sent twice or the order was swapped.
		int red = picture(pics[0]).getPixel(20, 15), blue = picture(pics[1]).getPixel(20, 15);
		assertTrue("each photo arrives once", Color.red(red) > Color.blue(red) && Color.blue(blue) > Color.red(blue));

		// The success screen is built from the intent that publishing started; its button opens
		// the member's published list and closes the screen.
		PublishSucceedActivity s = Robolectric.buildActivity(PublishSucceedActivity.class, done).setup().get();
		s.findViewById(R.id.bt_go_published).performClick();
		assertEquals(MyPublishedActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	@Test
	public void backAndTheBackButtonAskBeforeDiscarding() throws Exception {
		PublishActivity2 p = Robolectric.setupActivity(PublishActivity2.class);
		// Both the hardware back key and the action bar's left button must ask for confirmation
		// before discarding.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否放弃发布", ((TextView) d.findViewById(R.id.tv_dia_title)).getText().toString());
		// Cancel keeps the screen and its form.
		d.findViewById(R.id.tv_dia_cancel).performClick();
		assertTrue(!p.isFinishing());
		((ViewGroup) p.findViewById(R.id.left_actions)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_confirm).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aCameraResultWithoutItsFileAddsNoPhoto() {
		PublishActivity2 p = Robolectric.setupActivity(PublishActivity2.class);
		// A camera result with null data carries no file, so selectedImages must stay null rather
		// than gaining an entry.
		p.onActivityResult(790, Activity.RESULT_OK, null);
		assertEquals(null, p.selectedImages);
	}

	@Test
	public void validationStopsAtTheFirstGapAndAFailedSaveKeepsTheForm() throws Exception {
		// No member is stored in this test; the closing save is expected to fail and leave the
		// screen open.
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").clear();
		PublishActivity2 p = Robolectric.setupActivity(PublishActivity2.class);
		// The gaps are reported in order: description, photos, brand, category, worth, then
		// freight.
		assertEquals("描述一下你的宝贝吧", toastAfterPublish(p));
		((EditText) p.findViewById(R.id.edit_content)).setText("表");
		assertEquals("给宝贝添加些图片吧", toastAfterPublish(p));
		ArrayList<String> photos = new ArrayList<String>();
		// Seven photos, each with a slightly different colour, fill 7 of the 9 slots.
		for (int i = 0; i < 7; i++) photos.add(jpeg(0xFF000000 + i));
		addPhotos(p, photos);
		// With 7 photos held, the library is asked for only 9 - 7 = 2 more, and adding those two
		// makes 9.
		assertEquals(2, addPhotos(p, new ArrayList<String>(photos.subList(0, 2))).getIntExtra("MAX_COUNT", 0));
		((AbsListView) p.findViewById(R.id.gridview)).performItemClick(null, 9, 0);
		assertEquals("最多只能添加9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择品牌", toastAfterPublish(p));
		answer(p, R.id.rlay_goods_brand, 105, "extra_brand", bean("{\"id\":1,\"name\":\"Nike\"}", BrandBean.class));
		assertEquals("请选择种类", toastAfterPublish(p));
		answer(p, R.id.rlay_goods_cate, 106, "extra_cate", bean("{\"id\":17,\"name\":\"项链\",\"f_name\":\"配饰\"}", SecondCate.class));
		// This category hides the size row, and validation then moves on to worth without asking
		// for a size.
		assertEquals(View.GONE, p.findViewById(R.id.rlay_goods_size).getVisibility());
		assertEquals("请选择价值", toastAfterPublish(p));
		((RatingBar) p.findViewById(R.id.rb_worth)).setRating(1);
		assertEquals("请填写运费", toastAfterPublish(p));
		// The worth help dialog is checked only for a fragment of its text.
		p.findViewById(R.id.tv_worth_question).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price_question)).getText().toString().contains("棒棒糖"));
		p.findViewById(R.id.rlay_goods_freight).performClick();
		dialogInput("8");

		p.findViewById(R.id.bt_publish).performClick();
		// The save fails with a toast, and the screen stays open, so the filled form is kept.
		await(() -> "发送失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!p.isFinishing());
	}

	/**
	 * Asserts that a picker finished with RESULT_OK and returns its extra, cast to the caller's
	 * type without a check.
	 */
	static <T> T picked(Activity a, String extra) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (T) shadowOf(a).getResultIntent().getSerializableExtra(extra);
	}

	/**
	 * Waits until the row at position is laid out, then clicks that child; position counts
	 * laid-out children.
	 */
	static void tap(AbsListView list, int position) throws Exception {
		await(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	/**
	 * Opens the brand screen, types a name and taps send, returning the screen so the caller can
	 * wait for its outcome.
	 */
	static BrandActivity brand(String typed) {
		BrandActivity b = Robolectric.setupActivity(BrandActivity.class);
		((EditText) b.findViewById(R.id.input_brand)).setText(typed);
		b.findViewById(R.id.send_brand).performClick();
		return b;
	}

	@Test
	public void brandListPickOrAddNewOrTakeTheExistingName() throws Exception {
		BrandActivity b = Robolectric.setupActivity(BrandActivity.class);
		tap(b.findViewById(R.id.lv_brand), 1);
		// Row 1 of the brand list the server sends back is Adidas, which is returned as picked.
		assertEquals("Adidas", ((BrandBean) picked(b, "extra_brand")).getName());

		// Surrounding spaces are trimmed before the new brand is sent, and the screen finishes
		// once the server answers.
		BrandActivity added = brand(" Lee ");
		await(added::isFinishing);
		assertEquals("Lee", ((BrandBean) picked(added, "extra_brand")).getName());
		BrandActivity taken = brand("nike");
		await(taken::isFinishing);
		// A name matching an existing brand in another case returns that brand, id 1, instead of
		// adding a new one.
		assertEquals(1, ((BrandBean) picked(taken, "extra_brand")).getId());

		// Blank input only shows a toast and does not finish.
		brand("  ");
		assertEquals("填个品牌名字吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryPicksASecondCategoryFromTheCache() throws Exception {
		// The category screen reads its groups from the preference_cates cache, filled here with
		// the server's first-level categories.
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("preference_cates",
				get("index/queryFirstCate", null).get("results").toString());
		CatesActivity c = Robolectric.setupActivity(CatesActivity.class);
		ExpandableListView list = c.findViewById(R.id.elv_cates);
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(2);
		// Groups 0 and 1 stay collapsed, so flat positions run group 0, group 1, group 2 at 2, its
		// first child at 3; position 4 is group 2's second child.
		tap(list, 4);
		SecondCate cate = picked(c, "extra_cate");
		assertEquals("鞋/皮鞋", cate.getF_name() + "/" + cate.getName());
	}

	static SizeActivity size(String cate) {
		// Only f_name is set on the category handed to the size screen, since that is what the
		// test varies to switch grids.
		Intent i = new Intent().putExtra("extra_cate", JsonUtils.fromJson("{\"f_name\":\"" + cate + "\"}", SecondCate.class));
		return Robolectric.buildActivity(SizeActivity.class, i).setup().get();
	}

	@Test
	public void sizeGridsFollowTheCategory() throws Exception {
		SizeActivity clothes = size("衣服");
		View pants = clothes.findViewById(R.id.pants_size);
		tap(pants.findViewById(R.id.gv_items), 2);
		// Clothing also shows the pants grid; its third cell is 28.
		assertEquals("28", ((SizeBean) picked(clothes, "extra_size")).getName());
		SizeActivity jacket = size("衣服");
		tap(jacket.findViewById(R.id.clothes_size).findViewById(R.id.gv_items), 2);
		// A second screen with the same category picks from the clothes grid, where the third cell
		// is M.
		assertEquals("M", ((SizeBean) picked(jacket, "extra_size")).getName());

		SizeActivity shoes = size("鞋");
		// Shoes hide the pants grid, and the clothes_size grid then lists shoe sizes starting at
		// 35.
		assertEquals(View.GONE, shoes.findViewById(R.id.pants_size).getVisibility());
		tap(shoes.findViewById(R.id.clothes_size).findViewById(R.id.gv_items), 0);
		assertEquals("35", ((SizeBean) picked(shoes, "extra_size")).getName());
	}
}

package com.ixtelin.outsource.maytown.activity;

import static com.ixtelin.outsource.maytown.activity.MediaLibraryTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing goods and its brand, category and size pickers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishScreensTest {
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer();
		AppConfig.baseUrl = AppConfig.BASE_URL = AppConfig.SERVER_URL = "http://127.0.0.1:" + server.start(0) + "/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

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

	static <T> T picked(Activity a, String extra) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (T) shadowOf(a).getResultIntent().getSerializableExtra(extra);
	}

	static void tap(AbsListView list, int position) throws Exception {
		await(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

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
		assertEquals("Adidas", ((BrandBean) picked(b, "extra_brand")).getName());

		BrandActivity added = brand(" Lee ");
		await(added::isFinishing);
		assertEquals("Lee", ((BrandBean) picked(added, "extra_brand")).getName());
		BrandActivity taken = brand("nike");
		await(taken::isFinishing);
		assertEquals(1, ((BrandBean) picked(taken, "extra_brand")).getId());

		brand("  ");
		assertEquals("填个品牌名字吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryPicksASecondCategoryFromTheCache() throws Exception {
		new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("preference_cates",
				get("index/queryFirstCate", null).get("results").toString());
		CatesActivity c = Robolectric.setupActivity(CatesActivity.class);
		ExpandableListView list = c.findViewById(R.id.elv_cates);
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(2);
		tap(list, 4);
		SecondCate cate = picked(c, "extra_cate");
		assertEquals("鞋/皮鞋", cate.getF_name() + "/" + cate.getName());
	}

	static SizeActivity size(String cate) {
		Intent i = new Intent().putExtra("extra_cate", JsonUtils.fromJson("{\"f_name\":\"" + cate + "\"}", SecondCate.class));
		return Robolectric.buildActivity(SizeActivity.class, i).setup().get();
	}

	@Test
	public void sizeGridsFollowTheCategory() throws Exception {
		SizeActivity clothes = size("衣服");
		View pants = clothes.findViewById(R.id.pants_size);
		tap(pants.findViewById(R.id.gv_items), 2);
		assertEquals("28", ((SizeBean) picked(clothes, "extra_size")).getName());
		SizeActivity jacket = size("衣服");
		tap(jacket.findViewById(R.id.clothes_size).findViewById(R.id.gv_items), 2);
		assertEquals("M", ((SizeBean) picked(jacket, "extra_size")).getName());

		SizeActivity shoes = size("鞋");
		assertEquals(View.GONE, shoes.findViewById(R.id.pants_size).getVisibility());
		tap(shoes.findViewById(R.id.clothes_size).findViewById(R.id.gv_items), 0);
		assertEquals("35", ((SizeBean) picked(shoes, "extra_size")).getName());
	}
}

package zz_i7tmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.GuideActivity;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I7Shots {
	String base;
	String post(String cmd, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + cmd).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
	void idle() throws Exception { for (int i = 0; i < 30; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); } }
	void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(),1), Math.max(root.getHeight(),1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("/tmp/i7shots").mkdirs();
		try (FileOutputStream o = new FileOutputStream("/tmp/i7shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test public void shots() throws Exception {
		BackendServer s = new BackendServer();
		base = "http://127.0.0.1:" + s.start(0) + "/";
		AppConfig.baseUrl = AppConfig.BASE_URL = base;
		String u = post("members/reg", "phone=13900000001&password=123456");
		String id = u.replaceAll(".*\"id\":(\\d+).*", "$1");
		post("goods/save", "member_id=" + id + "&brief=coat&brand=1_Nike&price=2&size=M");
		String me = post("members/reg", "phone=13900000002&password=123456");
		me = me.substring(me.indexOf("\"results\":") + 10, me.lastIndexOf('}'));
		Activity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((android.support.v4.view.ViewPager) g.findViewById(R.id.viewpager)).setCurrentItem(2); idle(); shot(g, "guide");
		new PrefStore(g, "config_user_info").putString("config_user", me);
		new PrefStore(g, "config_user_info").putBoolean("preference_show_guide", true);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(); shot(a, "home");
		a.findViewById(R.id.radio_rank).performClick(); idle(); shot(a, "rank");
		a.findViewById(R.id.radio_message).performClick(); idle(); shot(a, "message");
		a.findViewById(R.id.radio_mine).performClick(); idle(); shot(a, "mine");
		a.findViewById(R.id.radio_home).performClick(); idle();
		a.findViewById(R.id.tv_gift).performClick(); idle();
		s.stop();
	}
}

/*
 * Drives a whole app start to produce screenshots. A BackendServer listens on the port of
 * AppConfig.baseUrl. The welcome screen and each screen it leads to are then built, drawn to a
 * PNG, and have their visible texts printed. next() follows the intents the app starts. On the
 * guide pager the test jumps to the last page and clicks its button so the walk can go on.
 */
package com.ixtelin.outsource.maytown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.activity.GuideActivity;
import com.ixtelin.outsource.maytown.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the backend stand-in on the port of
 * the app's setting maytown.baseUrl, launches the app through MyApplication and the launcher
 * WelcomeActivity, follows the app's own start to the screens it reaches, saves a screenshot of
 * each under target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * A running count that numbers the screenshot files in order.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		BackendServer backend = new BackendServer();
		backend.start(URI.create(AppConfig.baseUrl).getPort());
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(screen);
		Thread.sleep(3500);
		// Follows at most ten further screens; the walk ends early when a screen starts nothing.
		for (int n = 0; n < 10 && (screen = next(screen)) != null; n++) {
			show(screen);
			if (screen instanceof GuideActivity) {
				ViewPager guide = screen.findViewById(R.id.viewpager);
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				// Idling lets the page change settle before the second shot.
				shadowOf(Looper.getMainLooper()).idle();
				show(screen);
				screen.findViewById(R.id.button).performClick();
			}
		}
		backend.stop();
	}

	/** The screen the app starts from this one, created and shown, with its first replies in. */
	private Activity next(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Consumes the next intent the application recorded as started; null means the app started
		// nothing.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// About 2 s of real time, idling every 100 ms, so that replies arriving on network threads
		// are posted and handled before the screen is returned.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// At least 1×1, because a bitmap cannot have a zero side, which a view has before it is
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Gives names like 3-GuideActivity.png, numbered by shots.
		File file = new File("target/screens", ++shots + "-" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + file + ":" + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Hidden views are skipped together with all their children; each non-empty text is
		// appended as [text].
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

/*
 * Boots the app under Robolectric and checks three things at start. The running application must
 * be the manifest's MyApplication, and the image loader must already be initialised. The launcher
 * WelcomeActivity, once fully set up, must hide its appstore_image view.
 */
package com.ixtelin.outsource.maytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixtelin.outsource.maytown.activity.WelcomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void welcomeOpensThroughTheManifestsApplication() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		// setup takes the screen through create, start and resume.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.GONE, welcome.findViewById(R.id.appstore_image).getVisibility());
	}
}

/*
 * Builds a SliderLayout inside a Robolectric activity, gives it two slide beans and taps a
 * rendered page to check that the listener receives that page's bean. It then replaces the slides
 * with a one-bean list and checks that the pager's adapter shrinks and that the remaining page
 * reports its own bean. The ImageLoader singleton is initialised before any slide is added.
 */
package com.ixtelin.outsource.maytown.widget.slideimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A tapped slide hands its own bean under "extra"; new slides replace the old ones. */
@RunWith(RobolectricTestRunner.class)
public class SliderLayoutTest {

	@Test
	public void tapReportsTheSlidesBean() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		SliderLayout slider = new SliderLayout(activity);
		activity.setContentView(slider);
		final List<Object> tapped = new ArrayList<Object>();
		// One listener collects every tapped bean in order, so later assertions can read `tapped`
		// by position.
		SlideImageListeners.SlideClickListener listener = new SlideImageListeners.SlideClickListener() {
			@Override
			public void onSlideClick(SlideImageListeners slide) {
				tapped.add(slide.getExtras().get("extra"));
			}
		};
		SlideAdBean first = new SlideAdBean();
		first.setPic_path_s("a.jpg");
		SlideAdBean second = new SlideAdBean();
		second.setPic_path_s("b.jpg");
		slider.setSlides(Arrays.asList(first, second), listener);
		slider.setPresetIndicator(SliderLayout.IndicatorPosition.Center_Bottom);

		ViewPager pager = (ViewPager) slider.findViewById(R.id.daimajia_slider_viewpager);
		// Drains pending main-looper work before the pager's children are read and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(1).performClick();
		assertEquals(Arrays.<Object>asList(second), tapped);

		// The same listener is reused, and `tapped` still holds the earlier entry, so this tap
		// lands at index 1.
		slider.setSlides(Arrays.asList(first), listener);
		assertEquals(1, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(0).performClick();
		// assertSame checks identity: the bean object passed in must itself come back, not an
		// equal copy.
		assertSame(first, tapped.get(1));
	}
}

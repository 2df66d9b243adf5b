/*
 * A ViewPager of SlideImageListeners pages with an optional dot row and timed page turns.
 * setSlides rebuilds the list and the adapter, and setPresetIndicator turns the dots on.
 * setDuration starts a Runnable that advances the pager and then posts itself again. Every page
 * change, by swipe or by timer, redraws the dots.
 */
package com.ixtelin.outsource.maytown.widget.slideimage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.SlideAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播 (view_slider_layout): the home banner and the goods pictures. Pages are
 * SlideImageListeners; a dot row shows the current one; after setDuration the pages turn by
 * themselves.
 */
public class SliderLayout extends RelativeLayout implements ViewPager.OnPageChangeListener,
		Runnable {
	private final ViewPager pager;
	/**
	 * Null until setPresetIndicator runs, and showDots does nothing while it is null.
	 */
	private LinearLayout indicator;
	/**
	 * The adapter reads this list live, which is why every change to it is followed by a new
	 * adapter.
	 */
	private final List<SlideImageListeners> slides = new ArrayList<SlideImageListeners>();
	private long duration;

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_slider_layout, this, true);
		pager = (ViewPager) findViewById(R.id.daimajia_slider_viewpager);
		pager.setOnPageChangeListener(this);
	}

	/** Shows one slide a bean, in place of the slides shown before. */
	public void setSlides(List<SlideAdBean> beans, SlideImageListeners.SlideClickListener listener) {
		slides.clear();
		for (SlideAdBean bean : beans) {
			slides.add(new SlideImageListeners(bean, listener));
		}
		// The dots are drawn after the adapter is set so that their count matches the new slides.
		pager.setAdapter(new SlidePagerAdapter());
		showDots();
	}

	public void removeAllSliders() {
		slides.clear();
		pager.setAdapter(new SlidePagerAdapter());
		showDots();
	}

	public void setPresetIndicator(IndicatorPosition position) {
		indicator = (LinearLayout) findViewById(position.id);
		indicator.setVisibility(View.VISIBLE);
		showDots();
	}

	/** Default, the only one used, is the pager's own sideways slide. */
	public void setPresetTransformer(Transformer transformer) {
	}

	/** Turns to the next slide every period milliseconds. */
	public void setDuration(long period) {
		duration = period;
		// Dropping the pending turn first keeps a single timer; without it, calling setDuration
		// twice would turn the page twice per period.
		removeCallbacks(this);
		postDelayed(this, period);
	}

	@Override
	public void run() {
		// With zero or one slide nothing turns, but the timer keeps rescheduling itself.
		if (slides.size() > 1) {
			// Wraps around with animation: with 3 slides, item 2 goes to (2 + 1) % 3 = 0.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
		}
		postDelayed(this, duration);
	}

	private void showDots() {
		if (indicator == null) {
			return;
		}
		indicator.removeAllViews();
		// 6 dp in pixels, for example 12 px at density 2.0, with half of that as the margin on
		// each side.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < slides.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current slide's dot is opaque white; the others are black at alpha 0x80, about
			// half opacity.
			dot.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x80000000);
			View view = new View(getContext());
			view.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			indicator.addView(view, params);
		}
	}

	@Override
	public void onPageSelected(int position) {
		showDots();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public enum IndicatorPosition {
		Center_Bottom(R.id.default_center_bottom_indicator);

		/**
		 * The resource id of the dot row's LinearLayout in view_slider_layout.
		 */
		final int id;

		IndicatorPosition(int id) {
			this.id = id;
		}
	}

	public enum Transformer {
		Default
	}

	private class SlidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return slides.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is the key object, so isViewFromObject below is a plain
			// identity check.
			View view = slides.get(position).createView(getContext());
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}

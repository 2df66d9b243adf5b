/*
 * First-run guide. onCreate fills a pager with three inflated pages through GuidePagerAdapter.
 * enterApp stores the first-run flag and opens MainActivity, and finishGuide closes the guide; the
 * two are separate steps.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页. Shown on the first run only; the last page's button enters the app.
 */
public class GuideActivity extends Activity {

	/**
	 * Store and key of the first-run flag; it is true once the guide has been passed.
	 */
	static final String PREF_FIRST_START = "preference_first_start_app";

	/**
	 * The pages in display order; the last one carries the button that enters the app.
	 */
	List<View> pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		pages = new ArrayList<View>();
		pages.add(View.inflate(this, R.layout.view_guide_page_1, null));
		pages.add(View.inflate(this, R.layout.view_guide_page_2, null));
		pages.add(View.inflate(this, R.layout.view_guide_page_go, null));
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new GuidePagerAdapter(this));
	}

	void enterApp() {
		// The flag is written before MainActivity starts, so it is stored even if this screen
		// never comes back.
		new PrefStore(this, PREF_FIRST_START).putBoolean(PREF_FIRST_START, true);
		startActivity(new Intent(this, MainActivity.class));
	}

	/**
	 * enterApp does not finish the activity, so closing the guide is a separate call.
	 */
	void finishGuide() {
		finish();
	}
}

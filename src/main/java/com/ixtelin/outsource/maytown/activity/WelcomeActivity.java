/*
 * Splash screen without a title bar that hides the appstore_image view and schedules
 * WelcomeTimerTask on a new Timer, 3000 ms later.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

import java.util.Timer;

/**
 * 启动.
 * 
 */
public class WelcomeActivity extends Activity {

	private TextView appstoreImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_welcome);
		
		appstoreImage = (TextView)this.findViewById(R.id.appstore_image);

		appstoreImage.setVisibility(View.GONE);
		Timer timer = new Timer();
		timer.schedule(new WelcomeTimerTask(this), 3000L);
		
	}

	
}

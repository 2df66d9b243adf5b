/*
 * Shows the screen that follows a successful publish and connects its two buttons to listener
 * objects, each given this activity. The onResume and onDestroy overrides only call through to the
 * base class.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.widget.Button;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;

public class PublishSucceedActivity extends BaseActivity {

	private Button goPublishedButton;
	private Button finishButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_succeed);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs from onCreate after setContentView, because findViewById can only find the buttons once
	 * the layout is inflated.
	 */
	protected void initViews() {
		goPublishedButton = (Button) findViewById(R.id.bt_go_published);
		goPublishedButton.setOnClickListener(new PublishSucceedMyPublishedClickListener(
				this));
		finishButton = (Button) findViewById(R.id.bt_finish);
		finishButton.setOnClickListener(new PublishSucceedCloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

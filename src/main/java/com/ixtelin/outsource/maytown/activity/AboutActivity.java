/*
 * Shows the about screen and opens WebviewActivity for whichever of its three rows is tapped,
 * passing a different webview_type number for each row.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about);
		setTitleWithLeft(getString(R.string.setup_about), R.drawable.icon_nav_back);
		
		// Views exist only after setContentView above, so the listeners are attached after it.
		initViews();
	}

	private void initViews() {
		findViewById(R.id.rlay_common_problem).setOnClickListener(this);
		findViewById(R.id.rlay_offical_weibo).setOnClickListener(this);
		findViewById(R.id.rlay_contact_us).setOnClickListener(this);
	}

	@Override
	protected void onRequestResult(int requestCode, Object extra, String callbackMsg) {
		super.onRequestResult(requestCode, extra, callbackMsg);
	}

	@Override
	public void onClick(View v) {
		// Every click starts WebviewActivity; an id outside the three rows still starts it, just
		// without a webview_type extra.
		Intent intent = new Intent(this, WebviewActivity.class);
		switch (v.getId()) {
		case R.id.rlay_common_problem:			// 常见问题
			intent.putExtra("webview_type", 7);
			break;
		case R.id.rlay_offical_weibo:			// 官方微博
			intent.putExtra("webview_type", 8);
			break;
		case R.id.rlay_contact_us:				// 联系我们
			intent.putExtra("webview_type", 9);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override protected void onResume() { super.onResume(); }
	@Override protected void onPause() { super.onPause(); }
	@Override protected void onDestroy() { super.onDestroy(); }
}

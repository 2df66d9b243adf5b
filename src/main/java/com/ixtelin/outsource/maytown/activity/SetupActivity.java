/*
 * Settings screen: its rows open user info, password change, push management, feedback and about
 * screens, show the share dialog inherited from ShareActivity, clear the cache after confirmation,
 * and confirm logout. The cache size text is read once in initViews and read again after each
 * clearCache. Both confirm dialogs pass control to callback objects, SetupClearCacheCallback and
 * SetupExitCallback, which receive this activity.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.cache.CacheManager;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class SetupActivity extends ShareActivity implements View.OnClickListener {
	private ImageView userAvatar;
	private TextView loginStateText;
	private TextView versionText;
	private TextView cacheSizeText;
	private LinearLayout logoutLayout;

	private DisplayImageOptions imageLoader;
	private PrefStore sharedPrefs;
	private CacheManager cacheManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		initViews();
		setTitleWithLeft(getString(R.string.mine_setup), R.drawable.icon_nav_back);
	}

	@Override
	public void onResume() {
		super.onResume();
		// User info is loaded on every resume rather than once in onCreate, so changes made on the
		// screens opened from here show up on return.
		loadUserInfo();
	}

	protected void initViews() {
		findViewById(R.id.rlay_setup_user_info).setOnClickListener(this);
		findViewById(R.id.rlay_setup_reset_pwd).setOnClickListener(this);
		findViewById(R.id.rlay_setup_man_push).setOnClickListener(this);
		findViewById(R.id.rlay_setup_feedback).setOnClickListener(this);
		findViewById(R.id.rlay_setup_about).setOnClickListener(this);
		findViewById(R.id.rlay_setup_clear_cache).setOnClickListener(this);
		findViewById(R.id.rlay_setup_share).setOnClickListener(this);
		findViewById(R.id.text_out_login).setOnClickListener(this);
		this.cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
		cacheManager = new CacheManager();
		// CacheManager returns the size as ready-made display text, which goes straight into the
		// TextView.
		String cacheSize = cacheManager.getCacheSize();

		this.cacheSizeText.setVisibility(View.VISIBLE);
		this.cacheSizeText.setText(cacheSize);
	}

	/**
	 * Runs entirely on the calling thread: the progress dialog is shown, the cache cleared, the
	 * size text refreshed and the dialog dismissed within this one call. It is package-private, so
	 * other classes in the package can call it.
	 */
	final void clearCache() {
		showProgress(null);
		cacheManager.clearCache();
		cacheSizeText.setText(cacheManager.getCacheSize());
		ToastUtil.show(this, "清除缓存成功");
		dismissProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlay_setup_user_info:
			openActivity(UserInfoActivity.class);
			break;
		case R.id.rlay_setup_reset_pwd:// 修改密码
			// Unlike the other rows, this also closes settings. After a successful change
			// ResetPwdActivity goes to the login screen, not back here.
			openActivity(ResetPwdActivity.class);
			finish();
			break;
		case R.id.rlay_setup_man_push:
			openActivity(ManagePushActivity.class);
			break;
		case R.id.rlay_setup_feedback:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.rlay_setup_about:
			openActivity(AboutActivity.class);
			break;
		case R.id.rlay_setup_clear_cache:
			DialogUtil.showConfirmDialog(this, "是否清除缓存", getString(R.string.common_confirm), getString(R.string.common_cancel), new SetupClearCacheCallback(this));
			break;
		case R.id.rlay_setup_share:
			showShareDialog(2, 0);
			break;
		case R.id.text_out_login:
			confirmLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is logged out here; the outcome depends on the user's choice, which is handed to
	 * SetupExitCallback.
	 */
	private void confirmLogout() {
		DialogUtil.showConfirmDialog(this, "确定退出登录？", getString(R.string.sure),
				getString(R.string.cancel), new SetupExitCallback(this));
	}

	private void openActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}
}

/*
 * Base activity for the app's screens. It keeps the logged-in user, which it loads from and saves
 * to a preference store. It builds a custom action bar from resource ids, where -1 marks an empty
 * slot, and shows either a full-screen loading layout or a reusable progress dialog. onCreate
 * creates the UI handler before the message bus so the bus can register it, and finish undoes
 * both. HTTP replies come through the inner HttpCallback, which checks the server result code and
 * calls onRequestResult or onHttpFailure. Pay messages reach onPayMessage while this activity is
 * the pay center's listener.
 */
package com.ixtelin.outsource.maytown.actionbar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.LoginActivity;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.pay.PayMessage;
import com.ixtelin.outsource.maytown.pay.PayMessageCenter;
import com.ixtelin.outsource.maytown.push.PushUtils;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MessageBus;
import com.ixtelin.outsource.maytown.util.MessageCallback;
import com.ixtelin.outsource.maytown.util.PhoneUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.util.UiHandler;
import com.ixtelin.outsource.maytown.widget.CustomActionBar;
import com.ixtelin.outsource.maytown.widget.LoadingDialog;

/**
 * fragment activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements
		PayMessageCenter.Listener, MessageCallback {

	public static final String TAG = "AbstractFragmentActivity";
	public static final int ROLE_NONE = 0;
	public static final int ROLE_FIRST = 1;
	public static final int ROLE_SECOND = 2;
	/**
	 * 登录用户
	 */
	public User user;
	/**
	 * 登录ID
	 */
	public int userId;

	/**
	 * Set by initLoadingLayout and toggled opposite the loading layout, so it must be found
	 * whenever the loading layout is.
	 */
	public View contentLayout;
	/**
	 * Looked up lazily from R.id.action_bar; setters that only null-check it do nothing until some
	 * lookup has run.
	 */
	private CustomActionBar actionBar;
	private TextView titleView;

	/**
	 * Built with this activity as its callback, and registered on the message bus in onCreate.
	 */
	protected UiHandler handler;
	private MessageBus messageBus;
	/**
	 * Created on demand and reset to null on each dismiss here, so the next show builds a fresh
	 * dialog.
	 */
	private LoadingDialog loadingDialog;
	private View loadingLayout;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;

	/**
	 * Shared by setTitleDrawableRight; it reports title taps to onTitleClicked with extra 1.
	 */
	protected View.OnClickListener titleClickListener = new TitleClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler must exist before initMessageBus registers it, so the order of these calls
		// matters.
		super.onCreate(savedInstanceState);
		PhoneUtils.init(this);
		initHandler();
		initMessageBus();
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data entry. String concatenation turns a missing entry into the
	 * text "null", and a missing package leaves "".
	 */
	public String getChannelName(Context context) {
		String channelName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					channelName += applicationInfo.metaData.get("UMENG_CHANNEL");
				}
			}
			Log.d("Ormund", "getChannelName channelName 11-- " + channelName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Ormund", "getChannelName channelName 22-- " + channelName);
			e.printStackTrace();
		}
		Log.d("Ormund", "getChannelName channelName-- " + channelName);
		return channelName;
	}

	/**
	 * Relative paths get AppConfig.BASE_URL prefixed, so "img/a.png" becomes BASE_URL +
	 * "img/a.png". Anything starting with "http", and blank input, comes back unchanged.
	 */
	public String toFullUrl(String url) {
		if (!isBlank(url) && !url.startsWith("http")) {
			url = AppConfig.BASE_URL + url.trim();
		}
		return url;
	}

	public String pickNonBlank(String s1, String s2) {
		return pickNonBlank(s1, s2, "");
	}

	/**
	 * Returns the first non-blank of the first two values, else the third. For example, (" ",
	 * "138", "") gives "138" and (null, "") gives "".
	 */
	public String pickNonBlank(String s1, String s2, String s3) {
		if (isBlank(s1)) {
			s1 = isBlank(s2) ? s3 : s2;
		}
		return s1;
	}

	public void loadUserInfo() {
		// Reads the JSON saved by saveUserInfo. Empty or absent data means logged out: user
		// becomes null and userId 0.
		String userInfo = new PrefStore(this, "config_user_info").getString("config_user");
		LogUtil.log("getUserInfo userInfo = " + userInfo);
		if (userInfo != null && userInfo.length() > 0) {
			user = JsonUtils.fromJson(userInfo, User.class);
			LogUtil.log("getUserInfo mUser = " + user);
			userId = user.getId();
		} else {
			user = null;
			userId = 0;
		}
	}

	/**
	 * Writes the user as JSON under the key loadUserInfo reads; userId changes only for a non-null
	 * user.
	 */
	public void saveUserInfo(User user) {
		this.user = user;
		if (user != null) {
			userId = user.getId();
		}
		new PrefStore(this, "config_user_info").putString("config_user", JsonUtils.toJson(user));
	}

	public void clearUserInfo() {
		// Clears the whole "config_user_info" store, not just the user key.
		new PrefStore(this, "config_user_info").clear();
		this.user = null;
		userId = 0;
	}

	/**
	 * Both a user object and a positive id are required; otherwise a confirm dialog offers login
	 * and the call returns false.
	 */
	public boolean checkLogin() {
		if (user == null || userId <= 0) {
			DialogUtil
					.showConfirmDialog(this, "登录后才能操作哦", getString(R.string.login),
							getString(R.string.common_cancel),
							new LoginPromptListener(this));
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		analytics.AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		analytics.AnalyticsAgent.onPause(this);
	}

	protected void startPush() {
		// Push debug logging follows LogUtil's debug flag, and the api_key meta-data value
		// identifies the app to the push service.
		PushSettings.enableDebugMode(getApplicationContext(),
				LogUtil.isDebug());
		PushManager
				.startWork(getApplicationContext(), 0,
						PushUtils.getMetaValue(this, "api_key"));
	}

	protected void stopPush() {
		PushManager.stopWork(getApplicationContext());
	}

	private void initHandler() {
		handler = new UiHandler(this);
	}

	private void initMessageBus() {
		messageBus = new MessageBus();
		messageBus.register(handler);
	}

	@Override
	public void finish() {
		// Drops queued messages and leaves the bus before finishing, so nothing pending reaches
		// this activity after it is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (messageBus != null) {
			messageBus.unregister(handler);
		}
		super.finish();
	}

	/**
	 * Call only after the content view with these ids is set; until then the show and hide methods
	 * do nothing.
	 */
	public void initLoadingLayout() {
		loadingLayout = findViewById(R.id.layout_loading);
		loadingImage = (ImageView) findViewById(R.id.image_loadding);
		contentLayout = findViewById(R.id.layout_content);

		System.out.println("initLoadingLayout loadingLayout = " + loadingLayout);
	}

	public void showLoadingLayout() {
		System.out.println("showLoadingLayout loadingLayout = " + loadingLayout);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);

			// The loading image's background must be an AnimationDrawable for this cast to
			// succeed.
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			loadingAnimation.start();
		}
	}

	public void hideLoadingLayout() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A cancel value of -1 blocks outside-touch dismissal and any other value allows it. A null or
	 * empty message keeps the dialog's current text, and errors are printed and swallowed.
	 */
	public void showProgress(String message, int cancel) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}

			if (!TextUtils.isEmpty(message)) {
				loadingDialog.setMessage(message);
			}

			if (cancel == -1) {
				loadingDialog.setCanceledOnTouchOutside(false);
			} else {
				loadingDialog.setCanceledOnTouchOutside(true);
			}

			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the int variant, this always sets the message, even when empty.
	 */
	public void showProgress(String message, boolean cancelable) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}

			loadingDialog.setMessage(message);
			loadingDialog.setCanceledOnTouchOutside(cancelable);

			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showProgress(String message) {
		showProgress(message, -1);
	}

	/**
	 * Clears the reference only if the dialog was showing; exceptions are ignored.
	 */
	public void dismissProgress() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
		}
	}

	public boolean isProgressShowing() {
		return loadingDialog != null ? loadingDialog.isShowing() : false;
	}

	/**
	 * Does not use this activity's handler: the message goes synchronously to the callback held by
	 * CallbackHolder, and is dropped if none is held.
	 */
	public void postToast(String toast) {
		Message msg = Message.obtain();
		// toast message code, handled in handleMessage(Message)
		msg.what = 286331154;
		msg.obj = toast;
		Handler.Callback callback = CallbackHolder.getInstance().getCallback();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}

	/**
	 * The title helpers fill unused slots with -1 and all end in setupActionBar.
	 */
	public void setTitleOnly(String title) {
		setTitleWithLeft(title, -1);
	}

	public void setTitleWithLeft(String title, int left) {
		setTitleWithActions(title, left, -1);
	}

	public void setTitleWithActions(String title, int left, int right) {
		setTitleWithLeftExtra(title, left, -1, right);
	}

	public void setTitleWithLeftExtra(String title, int left, int leftExtra,
			int right) {
		setupActionBar(title, left, leftExtra, right, -1);
	}

	public void setTitleWithRightExtra(String title, int left, int right,
			int rightExtra) {
		setupActionBar(title, left, -1, right, rightExtra);
	}

	/**
	 * For each side, -1 hides that side's view, and otherwise a button with the given id and extra
	 * is added.
	 */
	public void setupActionBar(String title, int left, int leftExtra,
			int right, int rightExtra) {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}

		actionBar.setTitle(title);

		if (left != -1) {
			actionBar.addButton(actionBar.getLeftView(),
					new LeftButtonClickListener(this, left), leftExtra);
		} else {
			actionBar.getLeftView().setVisibility(View.INVISIBLE);
		}

		if (right != -1) {
			actionBar.getRightView().setVisibility(View.VISIBLE);
			actionBar.addButton(actionBar.getRightView(),
					new RightButtonClickListener(this, right), rightExtra);
		} else {
			actionBar.getRightView().setVisibility(View.INVISIBLE);
		}
	}

	public CustomActionBar getCustomActionBar() {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}
		return actionBar;
	}

	public void setActionBarVisibility(int visibility) {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}
		actionBar.setVisibility(visibility);
	}

	public void setActionBarTitle(String title) {
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	public void setActionBarTitle(int stringId) {
		if (actionBar != null) {
			actionBar.setTitle(getResources().getString(stringId));
		}
	}

	public void setTitleBackground(int resId) {
		if (actionBar != null) {
			actionBar.setTitleBg(resId);
		}
	}

	public void setBarBackgroundColor(int color) {
		if (actionBar != null) {
			actionBar.setBarViewBackgroundColor(color);
		}
	}

	protected void setRightText(int resId) {
		// Ids of 0 or below become "", which hides the right side.
		setRightText(resId > 0 ? getString(resId) : "");
	}

	/**
	 * Reuses the first child of the right view as a TextView when one exists, else adds a text
	 * button; empty text hides the right side.
	 */
	protected void setRightText(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (actionBar.getRightView().getChildCount() > 0) {
				actionBar.getRightView().setVisibility(View.VISIBLE);
				((TextView) actionBar.getRightView().getChildAt(0)).setText(str);
			} else {
				actionBar.getRightView().setVisibility(View.VISIBLE);
				actionBar.addButton(actionBar.getRightView(),
						new RightTextClickListener(this, R.drawable.none),
						str);
			}
		} else {
			actionBar.getRightView().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ids of 0 or below are ignored; an existing first child only gets its background swapped, so
	 * no second listener is added.
	 */
	public void setLeftIcon(int resId) {
		if (resId > 0) {
			actionBar.getLeftView().setVisibility(View.VISIBLE);
			if (actionBar.getLeftView().getChildCount() > 0) {
				actionBar.getLeftView().getChildAt(0)
						.setBackgroundResource(resId);
			} else {
				actionBar.addButton(actionBar.getLeftView(),
						new LeftIconClickListener(this, resId), -1);
			}
		}
	}

	/**
	 * The same reuse rule as setLeftIcon; when a child already exists, visibility is left as it
	 * is.
	 */
	public void setRightIcon(int resId) {
		if (resId > 0) {
			if (actionBar.getRightView().getChildCount() > 0) {
				actionBar.getRightView().getChildAt(0)
						.setBackgroundResource(resId);
			} else {
				actionBar.getRightView().setVisibility(View.VISIBLE);
				actionBar.addButton(actionBar.getRightView(),
						new RightIconClickListener(this, resId), -1);
			}
		}
	}

	public void setRightVisibility(int visibility) {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}
		actionBar.getRightView().setVisibility(visibility);
	}

	public void setLeftVisibility(int visibility) {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}
		actionBar.getLeftView().setVisibility(visibility);
	}

	/**
	 * Returns null when the left side has no child.
	 */
	public View getLeftChildView() {
		if (actionBar == null) {
			actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		}
		return actionBar.getLeftView().getChildCount() > 0 ? actionBar
				.getLeftView().getChildAt(0) : null;
	}

	/**
	 * Passing 0 removes the right-hand drawable and makes the title non-clickable; a positive id
	 * adds padding and the click listener.
	 */
	public void setTitleDrawableRight(int drawableImg) {
		actionBar.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0,
				drawableImg, 0);
		if (drawableImg <= 0) {
			actionBar.getTitle().setClickable(false);
		} else {
			actionBar.getTitle().setCompoundDrawablePadding(
					getResources().getDimensionPixelSize(
							R.dimen.actionbar_paddingLeft));
			actionBar.getTitle().setClickable(true);
			actionBar.getTitle().setOnClickListener(titleClickListener);
		}
	}

	/**
	 * Only extra 0 finishes; the title listener passes 1, so subclasses must override to react to
	 * title taps.
	 */
	public void onTitleClicked(int extra) {
		if (extra == 0) {
			finish();
		}
	}

	public void onPageSelected(int position) {
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public boolean beforeHandleMessage(Message msg) {
		return false;
	}

	/**
	 * Handles the toast, show-progress and dismiss codes, and always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 286331154:
			// dismiss the progress dialog and show a toast
			String str = (String) msg.obj;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			ToastUtil.show(this, str);
			break;
		case 286331155:
			// show the progress dialog
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			String message = (String) msg.obj;
			if (!TextUtils.isEmpty(message)) {
				loadingDialog.setMessage(message);
			}
			// arg1 follows the same rule as showProgress(String, int): -1 blocks outside-touch
			// dismissal.
			if (msg.arg1 == -1) {
				loadingDialog.setCanceledOnTouchOutside(false);
			} else {
				loadingDialog.setCanceledOnTouchOutside(true);
			}
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			break;
		case 286331156:
			// dismiss the progress dialog
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean afterHandleMessage(Message msg) {
		return false;
	}

	/**
	 * True for null, "" and whitespace-only strings such as "  ".
	 */
	public boolean isBlank(String str) {
		return TextUtils.isEmpty(str) || str.trim().length() <= 0;
	}

	/**
	 * Goes out through CallbackHolder like postToast, carrying only the close code and no payload.
	 */
	public void sendCloseMessage() {
		Message msg = Message.obtain();
		msg.what = 554766612;
		Handler.Callback callback = CallbackHolder.getInstance().getCallback();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}

	/**
	 * Joins name and code; for example, versionName "1.2" and versionCode 5 give "1.2.5". Returns
	 * null if the package lookup fails.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName + "." + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onReceive(PayMessage msg) {
		onPayMessage(msg);
	}

	protected void onPayMessage(PayMessage msg) {

	}

	/**
	 * Sets this activity as the pay center's single listener, replacing any other, before posting,
	 * so replies come back to onPayMessage.
	 */
	public void addListener(PayMessage payMessage) {
		PayMessageCenter.getInstance().setListener(this);
		PayMessageCenter.getInstance().post(payMessage);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pay listener whichever activity last set it.
		PayMessageCenter.getInstance().setListener((PayMessageCenter.Listener) null);
	}

	/**
	 * Request callback tagged with a request code and an optional extra that are passed back to
	 * onRequestResult or onHttpFailure.
	 */
	public class HttpCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
		int requestCode;
		Object extra;

		public HttpCallback(int requestCode) {
			this(requestCode, null);
		}

		public HttpCallback(int requestCode, Object extra) {
			this.requestCode = requestCode;
			this.extra = extra;
		}

		@Override
		public void onStart() {
			super.onStart();
			LogUtil.log("http onStart: ");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			if (isUploading) {
				LogUtil.log("http onLoading upload: " + current + "/" + total);
			} else {
				LogUtil.log("http onLoading reply: " + current + "/" + total);
			}
		}

		/**
		 * Network-level failures first run onHttpFailure, then show the generic busy toast.
		 */
		@Override
		public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
			LogUtil.log("http onFailure: " + (error != null ? error.getExceptionCode() : null)
					+ ":" + msg);
			onHttpFailure(requestCode);
			ToastUtil.show(BaseActivity.this, getString(R.string.toast_http_busy));
		}

		/**
		 * Routes by request code. Some codes bypass the result check, some accept particular
		 * non-zero codes, and the rest succeed only on code "0".
		 */
		@Override
		public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
			LogUtil.log("http onSuccess responseInfo: " + responseInfo);
			if (responseInfo != null) {
				String response = responseInfo.result;
				LogUtil.log("http onSuccess paramObject: " + response);
				// Codes 4104, 4118 and 4181 get the raw body without parsing it as SimpleBean.
				if (requestCode == 4104) {
					onRequestResult(requestCode, extra, response);

				} else if (requestCode == 4118) {
					onRequestResult(requestCode, extra, response);

				} else if (requestCode == 4181) {
					onRequestResult(requestCode, extra, response);

				} else {
					SimpleBean simpleBean = JsonUtils.fromJson(response, SimpleBean.class);
					if (simpleBean != null) {
						String code = simpleBean.getCode();
						// For example, request 4098 with code "1006" is delivered, while code "5"
						// falls through to the "0" check below and fails.
						if (requestCode == 4098) {
							if (code.equals("1006")) {
								onRequestResult(requestCode, extra, response);
								return;
							}
						} else if (requestCode == 4101) {
							if (code.equals("2001")) {
								onRequestResult(requestCode, extra, response);
								return;
							}
						} else if (requestCode == 12307) {
							onRequestResult(requestCode, extra, response);
							ToastUtil.show(BaseActivity.this, simpleBean.getMsg());
							return;
						} else if (requestCode == 12308) {
							onRequestResult(requestCode, extra, response);
							ToastUtil.show(BaseActivity.this, simpleBean.getMsg());
							return;
						} else if (requestCode == 8216) {
							onRequestResult(requestCode, extra, response);
							return;
						}

						if (code.equals("0")) { // 判断结果是否成功
							onRequestResult(requestCode, extra, response);
						} else {
							onHttpFailure(requestCode);
							ToastUtil.show(BaseActivity.this, simpleBean.getMsg()); // 弹出toast
						}
					} else {
						ToastUtil.show(BaseActivity.this, getString(R.string.toast_http_busy));
					}
				}
			} else {
				ToastUtil.show(BaseActivity.this, getString(R.string.toast_http_busy));
			}
		}
	}

	/**
	 * Hook for successful replies; the base only logs. `what` is the request code given to
	 * HttpCallback.
	 */
	protected void onRequestResult(int what, Object extra, String response) {
		LogUtil.log("http onSuccess token: " + what
				+ " paramObject = " + response);
	}

	/**
	 * Overrides should call super to keep the progress dialog and loading layout closed on
	 * failure.
	 */
	protected void onHttpFailure(int what) {
		dismissProgress();
		hideLoadingLayout();
	}

	public void gotoLogin() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
	}
}

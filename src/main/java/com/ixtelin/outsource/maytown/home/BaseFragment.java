/*
 * Gives the tab pages a shared lifecycle and a shared way to read server replies. The host
 * activity is kept as context at attach and later supplies toasts and error strings. Subclasses
 * build their view in createView and load data in initData, which runs in onCreate, before any
 * view exists. Replies to requests made with HttpCallback are first parsed as SimpleBean. A usable
 * code leads to onRequestResult on the subclass; anything else shows a toast and, when the host is
 * a BaseActivity, dismisses its progress dialog.
 */
package com.ixtelin.outsource.maytown.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;

/**
 * Base of the tab fragments: the view comes from createView, initData runs in onCreate, and the
 * pager's visibility hint reaches onUserVisible once the view exists. Replies of requests made with
 * an HttpCallback arrive in onRequestResult.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onAttach; HttpCallback takes its strings and toasts from it, so a reply must not be
	 * handled before attach.
	 */
	Context context;

	protected abstract String getTitle();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before createView, so initData must not touch views.
		initData(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A page made current before its view existed gets the hint now.
		if (getUserVisibleHint()) {
			onUserVisible(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getView() != null) {
			// Reached only once the view exists; a hint that came earlier is picked up in
			// onActivityCreated.
			onUserVisible(isVisibleToUser);
		}
	}

	public void onUserVisible(boolean isVisibleToUser) {
	}

	/**
	 * Default only logs; subclasses override it to read the reply, where what is the request code
	 * given to HttpCallback.
	 */
	protected void onRequestResult(int what, Object extra, String response) {
		LogUtil.log("http onSuccess token: " + what + " paramObject = " + response);
	}

	/**
	 * Package-private so listeners in this package can start screens through the fragment.
	 */
	void startActivityFor(Intent intent) {
		startActivity(intent);
	}

	void handleMessage(Message msg) {
	}

	/**
	 * The fragments' twin of BaseActivity.HttpCallback: code "0" is a success, and the like and
	 * follow toggles (1009-1012) are passed on as they are.
	 */
	public class HttpCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
		/**
		 * Handed back unchanged as onRequestResult's what and extra, so one fragment can tell its
		 * requests apart.
		 */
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
		public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
			LogUtil.log("http onFailure: " + (error != null ? error.getExceptionCode() : null) + ":" + msg);
			// Network errors always show the generic busy text, never the library's message.
			onFailure(context.getString(R.string.toast_http_busy));
		}

		@Override
		public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
			String response = responseInfo != null ? responseInfo.result : null;
			// A null body or a reply that is not the expected JSON parses to null and is treated
			// as a failure.
			SimpleBean simpleBean = JsonUtils.fromJson(response, SimpleBean.class);
			if (simpleBean == null) {
				onFailure(context.getString(R.string.toast_http_busy));
				return;
			}
			String code = simpleBean.getCode();
			// A null code fails every equals check and falls to the failure branch, as does any
			// other code such as "1".
			if ("0".equals(code) || "1009".equals(code)
					|| "1010".equals(code) || "1011".equals(code) || "1012".equals(code)) {
				onRequestResult(requestCode, extra, response);
			} else {
				// The server's own msg becomes the toast text.
				onFailure(simpleBean.getMsg());
			}
		}

		private void onFailure(String toast) {
			// A detached fragment has no activity, so the progress dialog is then left alone.
			if (getActivity() instanceof BaseActivity) {
				((BaseActivity) getActivity()).dismissProgress();
			}
			ToastUtil.show(context, toast);
		}
	}
}

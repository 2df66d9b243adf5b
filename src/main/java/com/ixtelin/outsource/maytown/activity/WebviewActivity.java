/*
 * Shows web content in a WebView, with the page chosen by the webview_type intent extra: types 2,
 * 7, 8 and 9 load fixed URLs from AppConfig, types 1, 3 and 6 load a slide ad's URL built with the
 * user id, and types 5 and 10 render HTML carried in the content extra. JavaScript is enabled and
 * page events go to WebviewClientImpl. Back presses step back through the WebView history before
 * leaving.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;

/**
 * 精彩推荐webview
 * 
 */
public class WebviewActivity extends ShareActivity {


	private WebView webView;

	
	private String webUrl;
	
	/**
	 * 2 is also the default read from the intent in loadPage.
	 */
	private int webviewType = 2;// 2注册公司
	private WebViewClient webClient = new WebviewClientImpl(this);
	private boolean firstLoad = true;
	private MessageBean messageItem;
	
	private String title;
	private SlideAdBean slideAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		this.setTitleWithLeft(this.getString(R.string.regist_compony),R.drawable.icon_nav_back);
		initWebView();
		// Must follow initWebView, which looks up webView.
		this.loadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every type can hold share:// links, and sharing needs the logged-in user.
		loadUserInfo();
	}

	private void initWebView() {
		
		this.webView = (WebView) this.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);// 关闭内置缩放控件
		webSettings.setJavaScriptEnabled(true);// 设置支持javascrip脚本
		webView.setWebViewClient(webClient);
	}

	@Override
	protected void onRequestResult(int what, Object extra, String response) {
		super.onRequestResult(what, extra, response);

		switch (what) {
		// Reply code 8209 carries a slide ad whose HTML replaces the page; a null parse keeps the
		// current page.
		case 8209:
			TypeToken<MsgBean<SlideAdBean>> token = new SlideAdTypeToken(this);

			MsgBean<SlideAdBean> msgBean = JsonUtils.fromJson(response, token);

			if (msgBean != null) {
				slideAd = msgBean.getResults();
				webView.loadDataWithBaseURL("about:blank", slideAd.getContent(), "text/html",
						"utf-8", null);
			}

			break;
		}
	}
	
	private void loadPage() {
		this.showProgress(null);
		Intent intent = this.getIntent();
		// A missing extra defaults to 2, the company registration page; a type outside the listed
		// ones loads nothing.
		webviewType = intent.getIntExtra("webview_type", 2);
		if(webviewType == 2){
			setActionBarTitle(this.getString(R.string.regist_compony));
			this.webUrl = AppConfig.registUrl;
			LogUtil.log("initData mWebUrl = "+webUrl);
			webView.loadUrl(webUrl);
		}else if(webviewType == 7){
			setActionBarTitle(this.getString(R.string.common_problem));
			this.webUrl = AppConfig.problemUrl;
			LogUtil.log("initData mWebUrl = "+webUrl);
			webView.loadUrl(webUrl);
		}else if(webviewType == 8){
			setActionBarTitle(this.getString(R.string.offical_weibo));
			this.webUrl = AppConfig.weiboUrl;
			LogUtil.log("initData mWebUrl = "+webUrl);
			webView.loadUrl(webUrl);
		}else if(webviewType == 9){
			setActionBarTitle(this.getString(R.string.contact_us));
			this.webUrl = AppConfig.contactUrl;
			LogUtil.log("initData mWebUrl = "+webUrl);
			webView.loadUrl(webUrl);
		}else if(webviewType == 1 || webviewType == 3 || webviewType == 6){
			slideAd = (SlideAdBean) intent.getSerializableExtra("content");
			if(slideAd != null){
				
				// Must run before the URL is built, since userId is part of it.
				this.loadUserInfo();

				
				setActionBarTitle(slideAd.getName());
				
				// Shape is ad URL, slash, user id, dash, ad id; e.g. URL "ad" with user 15 and ad
				// 3 gives "ad/15-3" before toFullUrl.
				String url = toFullUrl(slideAd.getUrl() + "/"+ userId+ "-"+ slideAd.getId());
				System.out.println("initData url = " +url);
				webView.loadUrl(url);
			}
		
		}
		else if(webviewType == 5){
			slideAd = (SlideAdBean) intent.getSerializableExtra("content");
			if(slideAd != null){
				// The HTML is already in the intent, so no URL is fetched and hideLoadingLayout
				// runs at once.
				this.hideLoadingLayout();
				setActionBarTitle(slideAd.getName());
				webView.loadDataWithBaseURL("about:blank", slideAd.getContent(), "text/html",
						"utf-8", null);
			}
		}else if(webviewType == 10){//消息
			messageItem = (MessageBean)intent.getSerializableExtra("content");
			if(messageItem!=null){
				this.hideLoadingLayout();
				setActionBarTitle(messageItem.getName());
				webView.loadDataWithBaseURL("about:blank", messageItem.getContent(), "text/html",
						"utf-8", null);
			}
		}

		
	}

	@Override
	public void onTitleClicked(int right) {
		// Right item 2 is swallowed here; every other item goes to the base handling.
		switch (right) {
		case 2:
			break;
		default:
			super.onTitleClicked(right);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;

		// 点击返回但webview能够回退上一页时，为webview回退上一页
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			// Reached only once WebView history is exhausted; type 5 then finishes, and the key
			// still goes to the base class.
			if (webviewType == 5 && (keyCode == KeyEvent.KEYCODE_BACK)) {// activity活动直接返回
				finish();
			}
			consume = super.onKeyDown(keyCode, event);
		}

		return consume;
	}



	

}

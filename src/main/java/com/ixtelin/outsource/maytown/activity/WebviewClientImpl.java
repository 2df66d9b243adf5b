/*
 * WebView client for WebviewActivity that routes link loads by scheme. It closes the activity's
 * progress indicator when a page finishes or fails. Each call returns true, so the WebView loads
 * plain links only through the explicit loadUrl calls.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtelin.outsource.maytown.util.LogUtil;

class WebviewClientImpl extends WebViewClient {
	final WebviewActivity activity;

	WebviewClientImpl(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// mailto, geo and tel links are handed to another app. If no app accepts them, the WebView
		// loads the URL itself.
		if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				view.loadUrl(url);
			}
		} else if(url.startsWith("share")){
			String result = url.substring("share://".length(), url.length());
			LogUtil.log("mWebViewClient id = "+result);
			if(!activity.isBlank(result)){
				String[] split = result.split("&");
				if(split == null || split.length==1){
					return true;
				}
				
				activity.showShareDialog(Integer.parseInt(split[1]), Integer.parseInt(split[0]));
			}
			
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.dismissProgress();
	}
}

/*
 * Handles a tap on a banner slide. It takes the SlideAdBean stored under "extra" in the slide's
 * extras and logs it. It then opens WebviewActivity with webview_type 5 and the bean as content.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.os.Bundle;

import com.ixtelin.outsource.maytown.activity.WebviewActivity;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.widget.slideimage.SlideImageListeners;

class SlideAdClickListener implements SlideImageListeners.SlideClickListener {
	final HomeFragment home;

	SlideAdClickListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onSlideClick(SlideImageListeners view) {
		Bundle mBundle = view.getExtras();
		SlideAdBean bean = (SlideAdBean) mBundle.get("extra");
		LogUtil.log("mSliderClickListener bean " + bean);
		if (bean != null) {
			int type = bean.getAdType();
			// Ad types 2 and 3 open nothing on tap, and a null bean also does nothing.
			if (type == 2 || type == 3)
				return;
			Intent intent = new Intent();
			intent.setClass(home.activity, WebviewActivity.class);
			intent.putExtra("content", bean);
			intent.putExtra("webview_type", 5);
			home.startActivityFor(intent);
		}
	}
}

/*
 * On a tap on a slide image in goods detail, it reads the SlideAdBean stored under the extra key
 * of the slide's extras and only logs it. No navigation follows.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.widget.slideimage.SlideImageListeners;

class GoodsSlideClickListener implements SlideImageListeners.SlideClickListener {
	final GoodsDetailActivity activity;

	GoodsSlideClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSlideClick(SlideImageListeners slideImage) {
		SlideAdBean bean = (SlideAdBean) slideImage.getExtras().get("extra");
		LogUtil.log("mSliderClickListener bean "+bean);
	}
}

/*
 * Holds one SlideAdBean and a shared click listener, builds an image view for it on request, and
 * reports a tap as the whole slide object, whose extras the receiver reads.
 */
package com.ixtelin.outsource.maytown.widget.slideimage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of a SliderLayout: the picture of a SlideAdBean, which a tap hands to the
 * SlideClickListener with the bean in its extras under "extra".
 */
public class SlideImageListeners implements View.OnClickListener {
	private final SlideAdBean bean;
	private final SlideClickListener listener;
	private final Bundle extras = new Bundle();

	/**
	 * Package-private, so slides are made inside this package; the extras Bundle is filled once
	 * here, and getExtras returns that same Bundle every time.
	 */
	SlideImageListeners(SlideAdBean bean, SlideClickListener listener) {
		this.bean = bean;
		this.listener = listener;
		extras.putSerializable("extra", bean);
	}

	View createView(Context context) {
		// Makes a new view on each call, so the pager can ask again for a page it dropped.
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(bean.getPic_path_s(), image);
		return image;
	}

	public Bundle getExtras() {
		return extras;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSlideClick(this);
		}
	}

	public interface SlideClickListener {
		void onSlideClick(SlideImageListeners slide);
	}
}

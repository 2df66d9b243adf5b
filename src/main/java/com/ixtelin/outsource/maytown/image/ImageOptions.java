/*
 * Gives screens one shared, lazily set-up ImageLoader and per-placeholder display options.
 * getImageLoader runs init on every call, so the first caller sets up the singleton with the
 * library's default configuration and later calls reuse it.
 */
package com.ixtelin.outsource.maytown.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the Universal Image Loader and makes its display options.
 */
public class ImageOptions {

	public static void init(Context context) {
		// The check lets init run on every getImageLoader without configuring the singleton twice.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public static ImageLoader getImageLoader(Context context) {
		// The application context keeps an activity from being held by the process-wide loader.
		init(context.getApplicationContext());
		return ImageLoader.getInstance();
	}

	/** Shows defaultImage while loading, for an empty url and on failure; cached in memory and on disk. */
	public static DisplayImageOptions getDisplayOptions(int defaultImage) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}

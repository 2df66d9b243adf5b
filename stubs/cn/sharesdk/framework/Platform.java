package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a share SDK platform: nothing leaves the device; share() reports completion to the
 * listener on the main thread, as the service does once a share is posted.
 */
public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Never calls onError or onCancel and posts nothing. The real Platform.share sends through the
	 * platform, which can fail or be cancelled.
	 */
	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, params.values);
		});
	}

	/** What is shared, kept by field name. */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) { values.put("title", title); }

		public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }

		public void setText(String text) { values.put("text", text); }

		public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }

		public void setUrl(String url) { values.put("url", url); }

		public void setSite(String site) { values.put("site", site); }

		public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }

		public void setShareType(int shareType) { values.put("shareType", shareType); }
	}
}

package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for the share SDK entry point: getPlatform gives a local Platform for the five platform
 * names the app uses, null for any other.
 */
public class ShareSDK {

	/**
	 * Does nothing here. The real ShareSDK.initSDK sets the SDK up before platforms are used.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		switch (name) {
			case SinaWeibo.NAME:
			case QQ.NAME:
			case QZone.NAME:
			case Wechat.NAME:
			case WechatMoments.NAME:
				return new Platform(name);
			default:
				return null;
		}
	}
}

package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the share SDK's WechatMoments platform: its name for ShareSDK.getPlatform.
 */
public class WechatMoments {

	public static final String NAME = "WechatMoments";
}

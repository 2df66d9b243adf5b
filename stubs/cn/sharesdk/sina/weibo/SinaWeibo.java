package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the share SDK's SinaWeibo platform: its name for ShareSDK.getPlatform.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}

package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the share SDK's Wechat platform: its name for ShareSDK.getPlatform.
 */
public class Wechat {

	public static final String NAME = "Wechat";
}

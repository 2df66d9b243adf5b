package com.ixtelin.outsource.maytown;

/**
 * App数据配置及常量
 */

public final class AppConfig {

	/**
	 * This is a compile-time constant, so code that reads it keeps the value it was built with.
	 */
	public static final boolean DEBUG = false;

	/**
	 * The server root, ending in "/": the setting maytown.baseUrl, read when this class loads (a
	 * test may also assign these fields). API commands, relative file urls and pages hang off it.
	 */
	public static String baseUrl = System.getProperty("maytown.baseUrl", "http://127.0.0.1:8080/");
	public static String BASE_URL = baseUrl;
	public static String SERVER_URL = baseUrl;

	public static String registUrl = baseUrl + "page/regist";
	public static String problemUrl = baseUrl + "page/problem";
	public static String weiboUrl = baseUrl + "page/weibo";
	public static String contactUrl = baseUrl + "page/contact";
	/** Query parameters are appended directly: "type=...&postid=...". */
	public static String courierInfoUrl = baseUrl + "courier?";

}

package com.ixtelin.outsource.maytown;

/**
 * App数据配置及常量
 */

public final class AppConfig {

	/**
	 * This is a compile-time constant, so code that reads it keeps the value it was built with.
	 */
	public static final boolean DEBUG = false;

}

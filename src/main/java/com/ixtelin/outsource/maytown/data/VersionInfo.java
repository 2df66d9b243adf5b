/*
 * Read-only holder of a version's name, numeric code, url and content; the class has getters and
 * no setters.
 */
package com.ixtelin.outsource.maytown.data;

public class VersionInfo {
	private String name;
	private int code;
	private String url;
	private String content;

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}

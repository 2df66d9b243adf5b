/*
 * Share payload holding an integer type, a target string and a URL, plus the name, brief and
 * logo_url of the shared item.
 */
package com.ixtelin.outsource.maytown.data;

public class Share {
	private int type;
	private String target;
	private String url;
	private String name;
	private String brief;
	private String logo_url;

	public int getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public String getLogo_url() {
		return logo_url;
	}
}

/*
 * Serializable slide advertisement holding an id, name, url, content, an adType integer and a
 * pic_path_s value. pic_path_s alone has a setter, so that value can be rewritten in place after
 * loading.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class SlideAdBean implements Serializable {
	private int id;
	private String name;
	private String url;
	private String content;
	private int adType;
	private String pic_path_s;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public int getAdType() {
		return adType;
	}

	public String getPic_path_s() {
		return pic_path_s;
	}

	public void setPic_path_s(String pic_path_s) {
		this.pic_path_s = pic_path_s;
	}
}

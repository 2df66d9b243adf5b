package com.ixtelin.outsource.maytown.media;

/**
 * imageId is a boxed Long, so List<Long>.indexOf matches ids by equals.
 */
public class Thumbnail {
	/**
	 * Image or video id
	 */
	public Long imageId;
	
	public String path = "";
}

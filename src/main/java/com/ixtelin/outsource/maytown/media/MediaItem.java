package com.ixtelin.outsource.maytown.media;

/**
 * 文件(媒体)bean
 */
public class MediaItem {
	/**
	 * 原文件路径
	 */
	public String path;
	
	/**
	 * id
	 */
	public long id;
	
	/**
	 * 文件名
	 */
	public String displayName;
	
	/**
	 * 缩略图路径
	 */
	public String thumbnailPath;
	
	/**
	 * 是否可用
	 */
	public boolean enabled = true;
	
}

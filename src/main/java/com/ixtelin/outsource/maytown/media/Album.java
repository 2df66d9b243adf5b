package com.ixtelin.outsource.maytown.media;

/**
 * 相册bean
 * 
 */
public class Album {

	/**
	 * 文件夹Id, 唯一
	 */
	public String bucketId;
	
	/**
	 * 文件夹名称
	 */
	public String name;
	
	/**
	 * 封面图路径
	 */
	public String coverPath;
	
	/**
	 * 文件个数
	 */
	public int count;
}

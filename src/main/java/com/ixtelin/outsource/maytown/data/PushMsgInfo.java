/*
 * Push message payload holding a title, a description, an integer open_type and a nested
 * CustomContent carrying one obj_id.
 */
package com.ixtelin.outsource.maytown.data;

public class PushMsgInfo {
	private String title;
	private String description;
	private int open_type;
	private CustomContent custom_content;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getOpen_type() {
		return open_type;
	}

	public CustomContent getCustom_content() {
		return custom_content;
	}

	/**
	 * Static nested, so it can be created without a PushMsgInfo instance.
	 */
	public static class CustomContent {
		private int obj_id;

		public int getObj_id() {
			return obj_id;
		}
	}
}

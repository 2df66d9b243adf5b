/*
 * Serializable size option pairing an integer code with a display name.
 */
package com.ixtelin.outsource.maytown.data;

import java.io.Serializable;

public class SizeBean implements Serializable {
	private int code;
	private String name;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}

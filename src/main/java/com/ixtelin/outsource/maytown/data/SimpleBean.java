/*
 * Base response carrying a code string and a msg string. IndexData, MsgBean and ResultListBean
 * extend it.
 */
package com.ixtelin.outsource.maytown.data;

public class SimpleBean {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

/*
 * Four integer switch values with getters only; there is no switch3 field.
 */
package com.ixtelin.outsource.maytown.data;

public class PushBean {
	private int switch1;
	private int switch2;
	private int switch4;
	private int switch5;

	public int getSwitch1() {
		return switch1;
	}

	public int getSwitch2() {
		return switch2;
	}

	public int getSwitch4() {
		return switch4;
	}

	public int getSwitch5() {
		return switch5;
	}
}

package com.ixtelin.outsource.maytown.pay;

/**
 * A payment event handed from the pay flow to the screen listening at PayMessageCenter.
 */
public class PayMessage {
	/** The payment service's result status: 9000 paid, anything else not. */
	public int resultCode;
}

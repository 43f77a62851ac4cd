/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): a completed purchase.
 */
package com.prilevan.inappbilling;

public class Purchase {
	private final String mOrderId;
	private final String mToken;
	private final int mCash;

	public Purchase(String orderId, String token, int cash) {
		mOrderId = orderId;
		mToken = token;
		mCash = cash;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getToken() {
		return mToken;
	}

	public int getCash() {
		return mCash;
	}
}

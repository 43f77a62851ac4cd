/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): the outcome of a sign-in call.
 */
package com.prilevan.auth;

public class AuthResult {
	private final boolean mSuccess;
	private final int mResultCode;

	public AuthResult(boolean success, int resultCode) {
		mSuccess = success;
		mResultCode = resultCode;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public int getResultCode() {
		return mResultCode;
	}
}

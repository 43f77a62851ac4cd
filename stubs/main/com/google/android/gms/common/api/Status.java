/*
 * Stand-in for Google Play services (not served from the registries here): the status of a call; 0 is success.
 */
package com.google.android.gms.common.api;

public final class Status {
	public static final Status SUCCESS = new Status(0);

	private final int mStatusCode;

	public Status(int statusCode) {
		mStatusCode = statusCode;
	}

	public boolean isSuccess() {
		return mStatusCode == 0;
	}
}

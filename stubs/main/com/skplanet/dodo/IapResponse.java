/*
 * Stand-in for the OneStore IAP SDK (unreachable from here; no entry point of this build reaches it): a store reply.
 */
package com.skplanet.dodo;

public class IapResponse {
	private final String mContent;

	public IapResponse(String content) {
		mContent = content;
	}

	public int getContentLength() {
		return mContent.length();
	}

	public String getContentToString() {
		return mContent;
	}
}

/*
 * Stand-in for the IGAWorks SDK (not served from the registries here): logs under the tag "IGAWorks".
 */
package com.igaworks;

import android.util.Log;

public final class IgawCommon {
	public static final String TAG = "IGAWorks";

	public static void setUserId(String userId) {
		Log.i(TAG, "setUserId " + userId);
	}
}

/*
 * Stand-in for IGAWorks' Adbrix tracking (not served from the registries here): logs under the tag
 * "IGAWorks".
 */
package com.igaworks.adbrix;

import android.util.Log;

import com.igaworks.IgawCommon;

public final class IgawAdbrix {
	public static void firstTimeExperience(String name) {
		Log.i(IgawCommon.TAG, "firstTimeExperience " + name);
	}

	public static void retention(String name) {
		Log.i(IgawCommon.TAG, "retention " + name);
	}

	public static void buy(String productId, String price) {
		Log.i(IgawCommon.TAG, "buy " + productId + " " + price);
	}
}

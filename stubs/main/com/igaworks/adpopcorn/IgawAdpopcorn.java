/*
 * Stand-in for IGAWorks' adPOPcorn offerwall (not served from the registries here): logs under the
 * tag "IGAWorks".
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.util.Log;

import com.igaworks.IgawCommon;

public final class IgawAdpopcorn {
	public static void openOfferWall(Context context) {
		Log.i(IgawCommon.TAG, "openOfferWall");
	}
}

/*
 * Stand-in for the Tapjoy SDK (not served from the registries here): an ad placement. Its content
 * is ready as soon as it is requested; showing it is logged under the tag "Tapjoy".
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
	private final String mName;
	private final TJPlacementListener mListener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		mName = placementName;
		mListener = listener;
	}

	public void requestContent() {
		Log.i(Tapjoy.TAG, "requestContent " + mName);
		mListener.onContentReady(this);
	}

	public void showContent() {
		Log.i(Tapjoy.TAG, "showContent " + mName);
	}
}

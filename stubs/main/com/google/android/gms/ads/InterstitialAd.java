/*
 * Stand-in for AdMob (not served from the registries here): an interstitial ad. It logs what it is
 * asked under the tag "AdMob"; show() shows only a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private static final String TAG = "AdMob";
	private String mAdUnitId;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
		Log.i(TAG, "loadAd " + mAdUnitId);
	}

	public void show() {
		Log.i(TAG, mLoaded ? "show " + mAdUnitId : "show: no ad loaded");
		mLoaded = false;
	}
}

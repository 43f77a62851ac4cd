/*
 * Stand-in for AdMob (not served from the registries here): an interstitial ad. It logs what it is
 * asked under the tag "AdMob"; loadAd() answers onAdLoaded later on the main looper, as the SDK
 * loads in the background, and show() shows only a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private static final String TAG = "AdMob";
	private String mAdUnitId;
	private boolean mLoaded = false;
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd " + mAdUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mListener != null)
					mListener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i(TAG, mLoaded ? "show " + mAdUnitId : "show: no ad loaded");
		mLoaded = false;
	}
}

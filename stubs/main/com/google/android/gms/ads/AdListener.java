/*
 * Stand-in for AdMob (not served from the registries here): what an ad tells its listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}

/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): hears the end of billing setup.
 */
package com.prilevan.inappbilling;

public interface IabSetupFinishedListener {
	void onIabSetupFinished(IabResult result);
}

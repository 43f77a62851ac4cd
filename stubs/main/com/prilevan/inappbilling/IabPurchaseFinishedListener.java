/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): hears the end of a purchase.
 */
package com.prilevan.inappbilling;

public interface IabPurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}

/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): the purchase flow. It answers unpaid:
 * the listener hears a failed result and no purchase.
 */
package com.prilevan.inappbilling;

import com.prilevan.sdk.StateCode;

public class pgmanstore_IAB {
	public static void launchPurchaseFlow(String product, int requestCode, IabPurchaseFinishedListener listener, int price) {
		IabResult result = new IabResult();
		result.setResult(false, StateCode.ERROR_CODE_IAB_NO_AUTH, "unpaid");
		listener.onIabPurchaseFinished(result, null);
	}
}

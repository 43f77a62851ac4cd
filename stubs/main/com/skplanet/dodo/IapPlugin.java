/*
 * Stand-in for the OneStore IAP SDK (unreachable from here; no entry point of this build reaches it): the payment plugin. It answers
 * unpaid: the callback hears an error and no request id is given.
 */
package com.skplanet.dodo;

import com.skplanet.dodo.helper.PaymentParams;

public class IapPlugin {
	public interface RequestCallback {
		void onError(String identifier, String code, String msg);
		void onResponse(IapResponse data);
	}

	public String sendPaymentRequest(RequestCallback callback, PaymentParams params) {
		callback.onError("", "unpaid", "OneStore is not reachable");
		return null;
	}
}

/*
 * Stand-in for the OneStore IAP SDK (unreachable from here; no entry point of this build reaches it): the parameters of a payment.
 */
package com.skplanet.dodo.helper;

public class PaymentParams {
	private PaymentParams() {
	}

	public static class Builder {
		public Builder(String appId, String productId) {
		}

		public PaymentParams build() {
			return new PaymentParams();
		}
	}
}

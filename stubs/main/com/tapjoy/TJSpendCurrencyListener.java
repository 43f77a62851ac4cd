/*
 * Stand-in for the Tapjoy SDK (not served from the registries here): hears the balance left after
 * spending.
 */
package com.tapjoy;

public interface TJSpendCurrencyListener {
	void onSpendCurrencyResponse(String currencyName, int balance);
}

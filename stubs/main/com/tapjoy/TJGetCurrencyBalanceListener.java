/*
 * Stand-in for the Tapjoy SDK (not served from the registries here): hears the currency balance.
 */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
	void onGetCurrencyBalanceResponse(String currencyName, int balance);
}

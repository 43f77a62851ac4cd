/*
 * Stand-in for the Tapjoy SDK (not served from the registries here): it logs what it is asked
 * under the tag "Tapjoy". The virtual currency balance is 0 until a test's own call awards some.
 */
package com.tapjoy;

import android.util.Log;

public final class Tapjoy {
	static final String TAG = "Tapjoy";
	private static final String CURRENCY = "Gem";
	private static int sBalance = 0;

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
		Log.i(TAG, "trackPurchase " + productId + " " + currencyCode + " " + price);
	}

	public static void trackEvent(String name, long value) {
		Log.i(TAG, "trackEvent " + name + " " + value);
	}

	public static void setUserID(String userId) {
		Log.i(TAG, "setUserID " + userId);
	}

	public static void setUserLevel(int level) {
		Log.i(TAG, "setUserLevel " + level);
	}

	public static void setPushNotificationDisabled(boolean disabled) {
		Log.i(TAG, "setPushNotificationDisabled " + disabled);
	}

	public static synchronized void awardCurrency(int amount) {
		sBalance += amount;
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		int balance;
		synchronized (Tapjoy.class) {
			balance = sBalance;
		}
		Log.i(TAG, "getCurrencyBalance " + balance);
		listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		int balance;
		synchronized (Tapjoy.class) {
			sBalance -= amount;
			balance = sBalance;
		}
		Log.i(TAG, "spendCurrency " + amount);
		listener.onSpendCurrencyResponse(CURRENCY, balance);
	}
}

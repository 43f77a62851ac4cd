/*
 * Stand-in for Google Play's billing service (Google Play is not here). It answers unpaid: the buy
 * intent opens a purchase screen that buys nothing, and nothing is owned or listed for sale until a
 * test's own call adds it (addPurchase, addProduct).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	/** purchase token to purchase JSON */
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
	/** product id to details JSON */
	private final Map<String, String> mProducts = new LinkedHashMap<String, String>();

	public BillingServiceStandIn(Context context) {
		mContext = context;
	}

	public synchronized void addPurchase(String productId, String purchaseToken) throws JSONException {
		mOwned.put(purchaseToken, new JSONObject().put("productId", productId)
				.put("purchaseToken", purchaseToken).toString());
	}

	public synchronized void addProduct(String productId, String currency, long priceMicros, String title)
			throws JSONException {
		mProducts.put(productId, new JSONObject().put("productId", productId).put("price_currency_code", currency)
				.put("price_amount_micros", Long.toString(priceMicros)).put("title", title).toString());
	}

	/**
	 * Always answers 0 with no check of sku, type or ownership, whereas the Play billing service
	 * can refuse an item that is already owned or unknown.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent(ACTION_PURCHASE_SCREEN).setPackage("com.android.vending")
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		// Unlike the Play billing service, only the data list is filled, with no
		// INAPP_PURCHASE_ITEM_LIST, INAPP_DATA_SIGNATURE_LIST or continuation token, and type and
		// continuationToken are ignored.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned.values()));
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mProducts.containsKey(productId))
				details.add(mProducts.get(productId));
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}

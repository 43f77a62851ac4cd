/*
 * Checks purchases made through PlatformManager's static calls against host.billing. A purchase
 * opens the buy screen, whose result is answered through driverKim.onActivityResult.
 * PurchaseFinish consumes the item and logs the Tapjoy and IGAWorks tracking lines. Results are
 * read from callbacks by event id and from how many items host.billing still reports owned.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Platform.PlatformManager;
import com.android.vending.billing.BillingServiceStandIn;
import com.tellelin.ok.host.ShadowPlatformManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class BillingJobsTest extends JobTestBase {

	private int ownedCount() throws Exception {
		// Billing API version 3, this package and the inapp type; the size of
		// INAPP_PURCHASE_DATA_LIST is 0 once every purchase is consumed.
		return host.billing.getPurchases(3, "com.tellelin.ok", "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	@Test
	public void purchaseBeforeServiceIsBoundBindsItAndFails() throws Exception {
		// With no service, Purchase answers 134217730 with empty data and leaves mService set,
		// ready for a later try.
		PlatformManager.GetInstance().mService = null;
		PlatformManager.Purchase("gem50");
		assertEquals("", await(134217730));
		assertNotNull(PlatformManager.GetInstance().mService);
	}

	@Test
	public void purchaseStartsTheBuyScreenWithThePayload() throws Exception {
		game.GAID = "gaid-1";
		PlatformManager.Purchase("gem50");
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(4097, started.requestCode);
		assertEquals(BillingServiceStandIn.ACTION_PURCHASE_SCREEN, started.intent.getAction());
		assertEquals("gem50", started.intent.getStringExtra("sku"));
		// The payload is GAID, six digits, the sku, then eight digits, e.g.
		// gaid-1123456gem5012345678.
		assertTrue(started.intent.getStringExtra("developerPayload").matches("gaid-1\\d{6}gem50\\d{8}"));
	}

	@Test
	public void buyScreenResultAnswersPurchaseOrFailure() throws Exception {
		String purchase = "{\"productId\":\"gem50\",\"purchaseToken\":\"t1\"}";
		shadowOf(game).callOnActivityResult(4097, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "sig"));
		JSONObject answer = new JSONObject(await(196609));
		assertEquals(purchase, answer.getString("PurchaseData"));
		assertEquals("sig", answer.getString("SignatureData"));
		assertEquals("gem50", answer.getString("productid"));
		// A cancelled result with no data is enough to bring callback 134217730.
		shadowOf(game).callOnActivityResult(4097, Activity.RESULT_CANCELED, null);
		await(134217730);
	}

	@Test
	public void purchaseFinishConsumesTracksAndAnswers() throws Exception {
		host.billing.addPurchase("gem50", "t1");
		// 990000 in micros is logged as 0.99 by both trackers.
		host.billing.addProduct("gem50", "USD", 990000, "50 Gems");
		PlatformManager.PurchaseFinish("gem50", 0);
		assertEquals("gem50", await(134217729));
		assertEquals(0, ownedCount());
		assertLogged("Tapjoy", "trackPurchase gem50 USD 0.99");
		assertLogged("IGAWorks", "buy gem50 0.99");
	}

	@Test
	public void testPurchaseFinishConsumesWithoutTrackingAndNothingOwnedSendsNothing() throws Exception {
		host.billing.addPurchase("gem50", "t1");
		host.billing.addProduct("gem50", "USD", 990000, "50 Gems");
		// Type 1 still consumes the purchase but logs no Tapjoy tracking.
		PlatformManager.PurchaseFinish("gem50", 1);
		await(134217729);
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").isEmpty());
		// Cleared so find below cannot see the first call's callback; with nothing owned, the
		// second PurchaseFinish answers nothing within 500.
		ShadowPlatformManager.callbacks.clear();
		PlatformManager.PurchaseFinish("gem50", 0);
		host.settle(() -> false, 500);
		assertNull(find(134217729));
	}

	@Test
	public void purchaseLeftOverIsConsumedOnBind() throws Exception {
		// Destroying and re-initializing binds the service again, and the bind alone consumes the
		// purchase left owned.
		PlatformManager.GetInstance().onDestroy();
		host.billing.addPurchase("gem50", "t1");
		PlatformManager.Initialize();
		settle();
		assertEquals(0, ownedCount());
	}
}

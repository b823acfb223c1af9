/*
 * The @Before step starts P_CBillingService on a fresh Robolectric activity, and the @After step
 * stops it on that same activity, so the service is running during each test. The test then asks
 * for billing support, a purchase and the owned items, and expects all three to come back
 * negative.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Google Checkout v2 with no market bound: nothing can be bought. (A notice the game's key did not
 * sign is refused: CashShopPurchaseTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBillingClientTest {

	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		P_CBillingService.start(activity);
	}

	@After
	public void stop() {
		P_CBillingService.stop(activity);
	}

	@Test
	public void unpaidGrantsNothing() {
		// The market service can't be bound here: nothing can be bought.
		assertFalse(MarketBillingClient.checkBillingSupported());
		assertFalse(MarketBillingClient.requestPurchase(activity, "svp_pack1"));
		// The expected answer here is null, not an empty collection.
		assertNull(MarketBillingClient.getOwnedItems());
	}
}

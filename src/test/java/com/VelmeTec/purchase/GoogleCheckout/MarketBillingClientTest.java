package com.VelmeTec.purchase.GoogleCheckout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Checkout v2: only a purchase notice that carries a nonce this client sent is recorded,
 * and the shop gets each recorded product once.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBillingClientTest {

	private final List<Bundle> requests = new ArrayList<Bundle>();
	private Activity activity;
	private P_CBillingService service;

	/** The test's own market: it answers every request with RESULT_OK. */
	private final IMarketBillingService.Stub market = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			requests.add(new Bundle(request));
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", BillingConstants.ResponseCode.RESULT_OK.ordinal());
			response.putLong("REQUEST_ID", requests.size());
			return response;
		}
	};

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		P_CBillingService.start(activity);
		service = Robolectric.buildService(P_CBillingService.class).create().get();
	}

	@After
	public void stop() {
		service.onServiceDisconnected(null);
		P_CBillingService.stop(activity);
	}

	private Bundle lastRequest(String type) {
		for (int i = requests.size() - 1; i >= 0; i--)
			if (type.equals(requests.get(i).getString("BILLING_REQUEST")))
				return requests.get(i);
		return null;
	}

	/** The market's IN_APP_NOTIFY: the client asks for the purchase information with a fresh nonce. */
	private long notifyPurchase(String notifyId) {
		service.onStartCommand(new Intent("com.example.game.GET_PURCHASE_INFORMATION").putExtra("notification_id", notifyId), 0, 1);
		return lastRequest("GET_PURCHASE_INFORMATION").getLong("NONCE");
	}

	private void purchaseStateChanged(long nonce, String notifyId, int state) {
		String signed = "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"" + notifyId + "\",\"orderId\":\"o-"
				+ notifyId + "\",\"packageName\":\"com.Garsazo.RockstarsVsPaparazzi\",\"productId\":\"svp_pack1\","
				+ "\"purchaseTime\":1765710000000,\"purchaseState\":" + state + "}]}";
		service.onStartCommand(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", signed).putExtra("inapp_signature", ""), 0, 2);
	}

	@Test
	public void unpaidGrantsNothing() {
		// The market service can't be bound here: nothing can be bought.
		assertFalse(MarketBillingClient.checkBillingSupported());
		assertFalse(MarketBillingClient.requestPurchase(activity, "svp_pack1"));
		assertNull(MarketBillingClient.getOwnedItems());

		// A canceled order is confirmed to the market but grants nothing.
		service.onServiceConnected(null, market);
		purchaseStateChanged(notifyPurchase("n0"), "n0", BillingConstants.PurchaseOrder.CANCELED.ordinal());
		assertArrayEquals(new String[] { "n0" }, lastRequest("CONFIRM_NOTIFICATIONS").getStringArray("NOTIFY_IDS"));
		assertNull(MarketBillingClient.getOwnedItems());
	}

	@Test
	public void confirmedPurchaseGrantsOnce() {
		service.onServiceConnected(null, market);
		long nonce = notifyPurchase("n1");
		purchaseStateChanged(nonce, "n1", BillingConstants.PurchaseOrder.PURCHASED.ordinal());
		assertArrayEquals(new String[] { "n1" }, lastRequest("CONFIRM_NOTIFICATIONS").getStringArray("NOTIFY_IDS"));
		assertArrayEquals(new String[] { "svp_pack1" }, MarketBillingClient.getOwnedItems());
		assertNull(MarketBillingClient.getOwnedItems());

		// The same notice again: its nonce was used up.
		int sent = requests.size();
		purchaseStateChanged(nonce, "n1", BillingConstants.PurchaseOrder.PURCHASED.ordinal());
		assertNull(MarketBillingClient.getOwnedItems());
		// A notice with a nonce this client never sent.
		purchaseStateChanged(nonce + 1, "n2", BillingConstants.PurchaseOrder.PURCHASED.ordinal());
		assertNull(MarketBillingClient.getOwnedItems());
		assertEquals(sent, requests.size());
	}
}

/*
 * Checks the shop's purchase path against a fake market service: setUp-like code in the test sets
 * the static game state, starts the billing service and hands it a stub that records every request
 * and answers each with code 0. A pack click must send REQUEST_PURCHASE with that pack's item id.
 * Then a purchase notice is fed through the service's intents, with a nonce read from the recorded
 * request, so the only thing wrong with it is the signature. For both signatures tried, the
 * tickets at save offset 78 must stay 0 and no confirmation may be sent.
 */
package com.Game._Android.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.Game._Android.SaveManager;
import com.Game._Android.tables.LevelTable;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.purchase.GoogleCheckout.P_CBillingService;
import com.android.vending.billing.IMarketBillingService;
import com.vallenor.RenderUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop on the Google Checkout v2 route (flag 1024), with the game's own pack rows: a pack's
 * purchase goes to the market, and a notice of it that the game's key did not sign is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CashShopPurchaseTest {

	/**
	 * Every request the market receives, oldest first; lastRequest searches it from the end.
	 */
	private final List<Bundle> requests = new ArrayList<Bundle>();
	private Activity activity;
	private P_CBillingService service;

	/** The test's own market: it answers every request with RESULT_OK. */
	private final IMarketBillingService.Stub market = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			// The bundle is copied, so the record keeps the request exactly as it was sent.
			requests.add(new Bundle(request));
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", 0);
			return response;
		}
	};

	@After
	public void stop() {
		service.onServiceDisconnected(null);
		P_CBillingService.stop(activity);
	}

	private Bundle lastRequest(String type) {
		// Scans from the newest request back and returns the latest one of the given type, or null
		// if none was sent.
		for (int i = requests.size() - 1; i >= 0; i--)
			if (type.equals(requests.get(i).getString("BILLING_REQUEST")))
				return requests.get(i);
		return null;
	}

	private static int tickets() {
		return RenderUtil.readInt(SaveManager.saveData, 78);
	}

	@Test
	public void unsignedPurchaseStaysUnpaid() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = activity;
		GameView.flags = 0;
		// Flag 1024 selects the billing route under test; GameView.flags is cleared so that no
		// other route bits are set.
		FeatureFlags.flags = 1024;
		SaveManager.levelX = LevelTable.levelData3;
		SaveManager.itemPackNames = activity.getResources().getStringArray(com.facebook.android.R.array.ItemPack);
		// A fresh 128-byte save, so the ticket int at offset 78 starts at 0.
		SaveManager.saveData = new byte[128];
		P_CBillingService.start(activity);
		service = Robolectric.buildService(P_CBillingService.class).create().get();
		// The stub is handed to the service directly in place of a real binding to the market app.
		service.onServiceConnected(null, market);

		CashShop.onCashClicked(1);
		// Pack 1 maps to the item id svp_pack1 in the game's pack rows.
		assertEquals("svp_pack1", lastRequest("REQUEST_PURCHASE").getString("ITEM_ID"));
		// the market's notice of it, unsigned, then with a signature that is not the game key's
		for (String signature : new String[] { "", Base64.encodeToString(new byte[256], Base64.NO_WRAP) }) {
			// The notice intent makes the service send GET_PURCHASE_INFORMATION with a new nonce.
			// The nonce is read back from that request so that the signed data below carries a
			// matching one, which leaves the signature as the only check that can fail.
			service.onStartCommand(new Intent("com.example.game.GET_PURCHASE_INFORMATION").putExtra("notification_id", "n1"), 0, 1);
			long nonce = lastRequest("GET_PURCHASE_INFORMATION").getLong("NONCE");
			service.onStartCommand(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signature", signature)
					.putExtra("inapp_signed_data", "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
							+ "\"productId\":\"svp_pack1\",\"purchaseTime\":1765710000000,\"purchaseState\":0}]}"), 0, 2);
			// processPurchases is where a verified order would be credited, so the ticket count is
			// checked right after it.
			CashShop.processPurchases();
			assertEquals(0, tickets());
			// No order was accepted, so the service never asked the market to confirm the notice.
			assertNull(lastRequest("CONFIRM_NOTIFICATIONS"));
		}
	}
}

package com.Game._Android.gameplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Game._Android.SaveManager;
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

/**
 * The shop (Google Checkout route, flag 1024) credits a ticket pack once for a purchase the
 * test's own market confirms, and nothing while unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashShopPurchaseTest {

	private long nonce;
	private Activity activity;
	private P_CBillingService service;

	/** The test's own market: it answers RESULT_OK and keeps the nonce of the last information request. */
	private final IMarketBillingService.Stub market = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			if ("GET_PURCHASE_INFORMATION".equals(request.getString("BILLING_REQUEST")))
				nonce = request.getLong("NONCE");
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

	private static int tickets() {
		return RenderUtil.readInt(SaveManager.saveData, 78);
	}

	@Test
	public void confirmedPurchaseGrantsTicketsOnce() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = activity;
		GameView.flags = 0;
		FeatureFlags.flags = 1024;
		// One shop row: category 0, 100 tickets (kind 1) for pack 1, no ownership byte.
		SaveManager.levelX = new int[16];
		SaveManager.levelX[1] = 100;
		SaveManager.levelX[3] = 1;
		SaveManager.levelX[5] = 1;
		SaveManager.levelX[14] = -1;
		SaveManager.itemPackNames = new String[] { "pack 1" };
		SaveManager.saveData = new byte[128];
		P_CBillingService.start(activity);
		service = Robolectric.buildService(P_CBillingService.class).create().get();

		// Unpaid: the pack was only clicked; no market answered.
		CashShop.onCashClicked(1);
		CashShop.processPurchases();
		assertEquals(0, tickets());

		service.onServiceConnected(null, market);
		service.onStartCommand(new Intent("com.example.game.GET_PURCHASE_INFORMATION").putExtra("notification_id", "n1"), 0, 1);
		Intent changed = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signature", "")
				.putExtra("inapp_signed_data", "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
						+ "\"productId\":\"svp_pack1\",\"purchaseTime\":1765710000000,\"purchaseState\":0}]}");
		service.onStartCommand(changed, 0, 2);
		CashShop.processPurchases();
		assertEquals(100, tickets());
		CashShop.processPurchases();
		// The notice replayed carries a used nonce.
		service.onStartCommand(changed, 0, 3);
		CashShop.processPurchases();
		assertEquals(100, tickets());
	}
}

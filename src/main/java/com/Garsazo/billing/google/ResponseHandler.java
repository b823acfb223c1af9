/*
 * Static switchboard between BillingService and the game: each method forwards one kind of answer
 * to sPurchaseObserver and drops it when none is registered.
 */
package com.Garsazo.billing.google;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Passes the billing service's answers to the one registered PurchaseObserver.
 */
public class ResponseHandler {

	/**
	 * Only one observer at a time; register replaces the previous one.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// The identity check keeps an outgoing observer from clearing one registered after it.
		if (sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
	}

	public static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
	}

	public static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
	}

	public static void responseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
	}
}

/*
 * Base class the game extends to hear billing results; ResponseHandler holds one instance and
 * calls it. Only purchase-state changes are posted through the handler; the two response callbacks
 * are invoked directly on whatever thread delivered the answer. The buy page is started from
 * mActivity, so that activity must stay valid while the observer is registered.
 */
package com.Garsazo.billing.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing service's answers on the UI thread; registered with
 * ResponseHandler.register.
 */
public abstract class PurchaseObserver {
	private static final String TAG = "PurchaseObserver";
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Opens the market's buy page from the activity that registered this observer. */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			IntentSender sender = pendingIntent.getIntentSender();
			// The intent serves as the fill-in for the PendingIntent's own intent, and zero flag
			// masks and values leave its flags unchanged; any failure is only logged.
			mActivity.startIntentSender(sender, intent, 0, 0, 0);
		} catch (Exception e) {
			Log.e(TAG, "error starting activity", e);
		}
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final long purchaseTime, final String developerPayload) {
		Runnable change = new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, purchaseTime, developerPayload);
			}
		};
		// Without a handler the callback runs synchronously on the caller's thread.
		if (mHandler == null)
			change.run();
		else
			mHandler.post(change);
	}
}

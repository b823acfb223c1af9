/*
 * Adapts the BillingService and ResponseHandler billing machinery to the AMABillingClient
 * interface. The constructor stores itself in the static instance field. init must run before
 * requestPurchase, because it creates the observer and BillingService and registers the observer
 * with ResponseHandler. Purchases go out through BillingService with no developer payload.
 * Responses come back through the inner observer, which turns response codes and purchase states
 * into AMAPaymentStatus notifications keyed by product id. configChannel can replace the public
 * key with one taken from a length-prefixed byte array.
 */
package com.Garsazo.billing.google;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.Garsazo.billingmanager.AMABillingClient;
import com.Garsazo.billingmanager.AMAPaymentStatus;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

public class GoogleClient extends AMABillingClient {

	private static final String NAME = "Google Checkout";

	/** The singleton instance */
	static GoogleClient instance = null;

	/** Class const */
	private static final String TAG = "GoogleClient";

	/** Service that communicates with MarketBillingService. */
	private BillingService mBillingService;

	/** Deals with intents that arrive from MarketBillingService. */
	private BillingManagerPurchaseObserver mPurchaseObserver;

	/** Forwards billing responses as payment status notifications. */
	private class BillingManagerPurchaseObserver extends PurchaseObserver {
		public BillingManagerPurchaseObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		/**
		 * Handles only the result of sending the request: RESULT_OK becomes SENT,
		 * RESULT_USER_CANCELED becomes CANCELED, and every other code becomes FAILED. SUCCEEDED
		 * arrives later through onPurchaseStateChange.
		 */
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "Purchase was successfully sent to server");
				notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SENT, request.mProductId);
			}
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.d(TAG, "User canceled purchase");
				notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CANCELED, request.mProductId);
			}
			else {
				Log.d(TAG, "Purchase failed");
				notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_FAILED, request.mProductId);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
			Log.d(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			// Only PURCHASED produces a notification; every other purchase state is logged and
			// dropped.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SUCCEEDED, itemId);
			}
		}

		/**
		 * Restore responses are accepted and ignored, so no status is reported for them.
		 */
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode response)
		{
		}
	}

	/** The RSA Public Key */
	static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoXk5O1US6zn3/xy2sHhtQSZmKGygvh4lzuAhn3Iiink7fl6AYU2LLaqdmFkSXvQ9zJ9t3K7fBcZvgeFHMnxHyR5W8ew8lSMuclSAGmTxgPoSA2iToNHJusAAb7wRRoV9SzsaRRIxZ5B3iSFVRw0oy+tPd1m2fXbNWtTlUeux3iuyj/WFxpeLvYpF6FQJI6UnxBEJxcG4sevrgOMVaNbSklNUHGigwVt35Grh/h8P1bz+oPj3vTuXxviyPek7uAY0KH4KqGYthQYqcZcLMQVkCXjmHElohKU6uKCyQyaEyzIUluCv6sPP9qILrSh+BEt45qYYN+zmVzTierbBd6171wIDAQAB";
	protected String mPublicKey = PUBLIC_KEY;

	/** Constructor */
	public GoogleClient(Activity activity, Handler handler) {
		super(activity, handler);
		// Each construction overwrites this static field, so it refers to the most recently built
		// client.
		instance = this;
		setName(NAME);
	}

	/** Initializes the service */
	public void init() {
		super.init();
		Log.d(TAG, "init");

		mPurchaseObserver = new BillingManagerPurchaseObserver(mActivity, mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity);

		ResponseHandler.register(mPurchaseObserver);
	}

	/** Requests the item be purchased */
	public boolean requestPurchase(final String productId) {
		Log.d(TAG, "Request purchase: " + productId);
		// mbSupported is not set anywhere in this class; while it is false, nothing is sent to the
		// service.
		if (!mbSupported)
			return false;

		return mBillingService.requestPurchase(productId, null);
	}

	/** Configures the in app billing channel */
	public void configChannel(byte[] configData) throws InvalidParameterException {
		Log.d(TAG, "Configuring channel...");
		if (configData == null || configData.length == 0)
			throw new InvalidParameterException("Configuration channel data is null or empty");

		ByteBuffer buf = ByteBuffer.wrap(configData);
		// The first four bytes are read as a big-endian int giving the key length. For example, 00
		// 00 00 03 followed by three bytes yields a 3-byte key. A negative length throws
		// NegativeArraySizeException, and a length longer than the remaining bytes throws
		// BufferUnderflowException. Bytes after the key are ignored.
		byte[] key = new byte[buf.getInt()];

		buf.get(key);

		// The key bytes are decoded with the platform default charset and replace PUBLIC_KEY for
		// this instance only.
		mPublicKey = new String(key);
	}

	/** Releases plugin resources */
	public void dispose() {
		super.dispose();

		// The null check lets dispose run when init never ran. Clearing the field afterwards makes
		// a second dispose skip unbind.
		if (mBillingService != null) {
			mBillingService.unbind();
		}

		mBillingService = null;
	}
}

/*
 * Holds the keys, actions and codes that BillingService, ResponseHandler and PurchaseObserver
 * share: intent actions and extras for what reaches handleCommand, Bundle keys for what
 * sendBillingRequest receives and returns, and two enums whose ordinals are the integers on the
 * wire.
 */
package com.Garsazo.billing.google;

/**
 * Constants of the in-app billing v2 protocol spoken with the market's billing service.
 */
public class Consts {

	/** Response codes of the billing service, in protocol order: the index is the code. */
	public enum ResponseCode {
		/**
		 * Ordinal 0; the order of these constants is the protocol's numbering and must not change.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/** Unknown codes become RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			// Example: 4 gives RESULT_ITEM_UNAVAILABLE, while -1 or 7 fall outside 0..6 and give
			// RESULT_ERROR.
			if (index < 0 || index >= values.length)
				return RESULT_ERROR;
			return values[index];
		}
	}

	/** States of an order as sent in the signed purchase data. */
	public enum PurchaseState {
		/**
		 * Ordinals 0, 1 and 2 match the purchaseState numbers in the signed JSON.
		 */
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** Unknown states count as CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			// Example: 2 is REFUNDED; 3 becomes CANCELED, which purchaseStateChanged forwards even
			// without a verified signature.
			if (index < 0 || index >= values.length)
				return CANCELED;
			return values[index];
		}
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	/**
	 * Actions in this package's own namespace, for intents sent to BillingService.
	 */
	public static final String ACTION_CONFIRM_NOTIFICATION = "com.Garsazo.billing.google.CONFIRM_NOTIFICATION";
	public static final String ACTION_GET_PURCHASE_INFORMATION = "com.Garsazo.billing.google.GET_PURCHASE_INFORMATION";
	public static final String ACTION_RESTORE_TRANSACTIONS = "com.Garsazo.billing.google.RESTORE_TRANSACTIONS";

	/**
	 * Actions named by the market; handleCommand treats NOTIFY the same as
	 * GET_PURCHASE_INFORMATION.
	 */
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";

	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	/**
	 * Keys of the request Bundle passed to sendBillingRequest.
	 */
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_NONCE = "NONCE";

	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	/**
	 * Default used when a response lacks REQUEST_ID; runIfConnected records only ids of 0 or more.
	 */
	public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;
}

/*
 * Turns integer codes from billing responses and purchase data into enums. A code outside the
 * table becomes a fallback value instead of failing.
 */
package com.VelmeTec.purchase.GoogleCheckout;

/**
 * Codes of the market billing v2 protocol. The enum order is the protocol's: ordinal() is the
 * code sent on the wire.
 */
public final class BillingConstants
{
	public enum ResponseCode
	{
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/** Codes outside the table become RESULT_ERROR. */
		public static ResponseCode fromCode(int code)
		{
			ResponseCode[] values = ResponseCode.values();
			// Example: 2 gives RESULT_SERVICE_UNAVAILABLE, while -1 or 7 give RESULT_ERROR instead
			// of an ArrayIndexOutOfBoundsException.
			if(code < 0 || code >= values.length)
				return RESULT_ERROR;
			return values[code];
		}
	}

	public enum PurchaseOrder
	{
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** States outside the table count as CANCELED. */
		public static PurchaseOrder fromCode(int code)
		{
			PurchaseOrder[] values = PurchaseOrder.values();
			// Example: 2 gives REFUNDED, and 3 gives CANCELED.
			if(code < 0 || code >= values.length)
				return CANCELED;
			return values[code];
		}
	}
}

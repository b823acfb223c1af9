/*
 * Puts random nonces into a shared set and checks signed purchase JSON against it, turning each
 * order into a CheckoutStore. initialize must run before generateNonce. The first verify that
 * finds a nonce uses it up, so a replayed response yields null.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import com.Garsazo.billing.google.BillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Keeps the nonces sent with purchase-information and restore requests and accepts signed purchase
 * data only when it carries one of them, each nonce once.
 */
public final class PurchaseVerifier
{
	/**
	 * Both are null before initialize and after shutdown. generateNonce then throws
	 * NullPointerException, while verify returns null.
	 */
	private static SecureRandom random = null;
	private static HashSet<Long> knownNonces = null;

	protected static void initialize()
	{
		random = new SecureRandom();
		knownNonces = new HashSet<Long>();
	}

	protected static void shutdown()
	{
		random = null;
		knownNonces = null;
	}

	public static long generateNonce()
	{
		long nonce = random.nextLong();
		// Adding and removing nonces share the set's lock, so generation and verification may run
		// on different threads.
		synchronized(knownNonces)
		{
			knownNonces.add(nonce);
		}
		return nonce;
	}

	/**
	 * Parses the "orders" of the signed data; null when the data is missing or malformed, its
	 * signature is not the game key's (BillingService.verifySignature), or its nonce was never
	 * sent or was already used.
	 */
	protected static ArrayList<CheckoutStore> verify(String signedData, String signature)
	{
		// The null check on knownNonces comes before the signature check, so nothing is verified
		// after shutdown.
		if(signedData == null || knownNonces == null || !BillingService.verifySignature(signedData, signature))
			return null;
		try
		{
			JSONObject json = new JSONObject(signedData);
			// A missing nonce reads as 0, and is accepted only if 0 was ever generated.
			long nonce = json.optLong("nonce");
			synchronized(knownNonces)
			{
				// The nonce is removed before the orders are parsed, so malformed orders still use
				// it up.
				if(!knownNonces.remove(nonce))
					return null;
			}
			ArrayList<CheckoutStore> purchases = new ArrayList<CheckoutStore>();
			JSONArray orders = json.optJSONArray("orders");
			int count = (orders == null) ? 0 : orders.length();
			for(int i = 0; i < count; i++)
			{
				JSONObject order = orders.getJSONObject(i);
				// purchaseState, productId and purchaseTime are required; a missing one throws
				// JSONException and the whole list is dropped. orderId defaults to empty, and
				// notificationId and developerPayload to null.
				purchases.add(new CheckoutStore(BillingConstants.PurchaseOrder.fromCode(order.getInt("purchaseState")),
						order.has("notificationId") ? order.getString("notificationId") : null,
						order.getString("productId"), order.optString("orderId", ""),
						order.getLong("purchaseTime"), order.optString("developerPayload", null)));
			}
			return purchases;
		}
		catch(JSONException e)
		{
			return null;
		}
	}
}

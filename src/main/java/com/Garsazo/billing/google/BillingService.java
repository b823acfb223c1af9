/*
 * Runs in-app billing requests against the market's IMarketBillingService over a bound connection.
 * A caller builds a BillingRequest subclass and calls runRequest: with mService set it runs at
 * once, otherwise it waits in mPendingRequests until onServiceConnected drains the queue. Requests
 * that received an id wait in mSentRequests until a RESPONSE_CODE intent reaches handleCommand.
 * Purchase data arrives as PURCHASE_STATE_CHANGED, is checked against the nonces from
 * generateNonce and against the signature, is forwarded to ResponseHandler, and its notification
 * ids are then confirmed. The binder, the queue, the sent map and the nonce set are static, so
 * every instance shares them.
 */
package com.Garsazo.billing.google;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Talks to the market's billing service: requests wait in a queue until the bind completes, the
 * answers go to the PurchaseObserver registered with ResponseHandler.
 */
public class BillingService extends Service implements ServiceConnection {
	private static final String TAG = "BillingService";

	/**
	 * Null until onServiceConnected, and null again after a disconnect or a RemoteException;
	 * runIfConnected tests it to choose between running now and queueing.
	 */
	private static IMarketBillingService mService;
	/**
	 * FIFO of requests waiting for a bind; only runPendingRequests removes from it, and only after
	 * the request has run.
	 */
	private static LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests keyed by the id the market returned, so a later RESPONSE_CODE reaches the right
	 * request; handleCommand removes each one as it is answered, so every id is answered at most
	 * once.
	 */
	private static HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Nonces sent with RESTORE_TRANSACTIONS and GET_PURCHASE_INFORMATION; each admits one
	 * PURCHASE_STATE_CHANGED and is then removed. generateNonce and purchaseStateChanged both lock
	 * on this set before touching it.
	 */
	private static final HashSet<Long> sKnownNonces = new HashSet<Long>();

	/** One request to the billing service; run returns the request id, or -1. */
	abstract class BillingRequest {
		/**
		 * Start id of the onStartCommand call that created the request; -1 for requests made
		 * directly by callers.
		 */
		private final int mStartId;
		protected long mRequestId;

		public BillingRequest(int startId) {
			mStartId = startId;
		}

		public int getStartId() {
			return mStartId;
		}

		/** Runs now when bound, otherwise binds and queues; false when the bind fails. */
		public boolean runRequest() {
			// The live binder is tried first; a bind is needed only when none is held.
			if (runIfConnected())
				return true;
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		public boolean runIfConnected() {
			if (mService != null) {
				try {
					mRequestId = run();
					// Ids below zero, such as the -1 of BILLING_RESPONSE_INVALID_REQUEST_ID, are
					// not recorded, so no RESPONSE_CODE can be matched to them; the request still
					// counts as run.
					if (mRequestId >= 0)
						mSentRequests.put(mRequestId, this);
					return true;
				} catch (RemoteException e) {
					Log.w(TAG, "remote billing service crashed");
					// With the binder cleared, runRequest falls through to binding again and
					// queues this request instead of losing it.
					mService = null;
				}
			}
			return false;
		}

		protected Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			// Every request states API version 1 and names this package.
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			return request;
		}

		protected long sendRequest(Bundle request) throws RemoteException {
			Bundle response = mService.sendBillingRequest(request);
			// A response without REQUEST_ID yields -1.
			return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
		}

		/**
		 * Implementations send one request and return its id, or -1 when none was issued.
		 */
		abstract protected long run() throws RemoteException;

		/**
		 * The default ignores the code; only RequestPurchase and RestoreTransactions pass it on to
		 * ResponseHandler.
		 */
		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String itemId, String developerPayload) {
			// -1 because this request is not tied to an onStartCommand call.
			super(-1);
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("REQUEST_PURCHASE");
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			if (mDeveloperPayload != null)
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			Bundle response = mService.sendBillingRequest(request);
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (pendingIntent == null) {
				// A refused request is answered at once; its code never comes back by broadcast.
				responseCodeReceived(Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal())));
				// Returning -1 keeps the refused request out of mSentRequests.
				return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
			}
			// A granted request carries a PendingIntent; the registered observer opens the buy
			// page with it and an empty fill-in Intent.
			ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
			return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
		}

		@Override
		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		public RestoreTransactions() {
			super(-1);
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
			// The nonce is registered before sending, so the signed data answering this call
			// passes the check in purchaseStateChanged.
			request.putLong(Consts.BILLING_REQUEST_NONCE, generateNonce());
			return sendRequest(request);
		}

		@Override
		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	class ConfirmNotifications extends BillingRequest {
		final String[] mNotifyIds;

		public ConfirmNotifications(int startId, String[] notifyIds) {
			super(startId);
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
			// The ids come either from the CONFIRM_NOTIFICATION intent extra or from the orders
			// gathered in purchaseStateChanged.
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return sendRequest(request);
		}
	}

	class GetPurchaseInformation extends BillingRequest {
		final String[] mNotifyIds;

		public GetPurchaseInformation(int startId, String[] notifyIds) {
			super(startId);
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
			request.putLong(Consts.BILLING_REQUEST_NONCE, generateNonce());
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return sendRequest(request);
		}
	}

	public BillingService() {
		super();
	}

	public void setContext(Context context) {
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent, startId);
		// START_NOT_STICKY stops the system from restarting the service with a null intent after
		// killing it; handleCommand returns early on null anyway.
		return START_NOT_STICKY;
	}

	public void handleCommand(Intent intent, int startId) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if (Consts.ACTION_CONFIRM_NOTIFICATION.equals(action)) {
			new ConfirmNotifications(startId, intent.getStringArrayExtra(Consts.NOTIFICATION_ID)).runRequest();
		} else if (Consts.ACTION_GET_PURCHASE_INFORMATION.equals(action) || Consts.ACTION_NOTIFY.equals(action)) {
			// Both actions carry a single id, wrapped here in a one-element array.
			new GetPurchaseInformation(startId, new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) }).runRequest();
		} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			purchaseStateChanged(startId, intent.getStringExtra(Consts.INAPP_SIGNED_DATA), intent.getStringExtra(Consts.INAPP_SIGNATURE));
		} else if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			long requestId = intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1);
			int responseCode = intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal());
			// remove rather than get, so an id is answered once; an unknown id, including the -1
			// default, finds nothing and is dropped. The int code maps by ordinal: 1 gives
			// RESULT_USER_CANCELED, 9 gives RESULT_ERROR.
			BillingRequest request = mSentRequests.remove(requestId);
			if (request != null)
				request.responseCodeReceived(Consts.ResponseCode.valueOf(responseCode));
		}
	}

	private boolean bindToMarketBillingService() {
		try {
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
			// setPackage makes the intent explicit to that package; newer Android releases refuse
			// implicit service intents.
			intent.setPackage("com.android.vending");
			return bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			// Any exception, not only SecurityException, makes the bind count as failed, and
			// runRequest then returns false.
			Log.e(TAG, "Security exception: " + e);
		}
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	/**
	 * Orders are passed on only when the data carries a nonce this service sent; a PURCHASED order
	 * also needs a signature that the client's public key verifies.
	 */
	private void purchaseStateChanged(int startId, String signedData, String signature) {
		if (signedData == null)
			return;
		boolean verified = false;
		// An empty or missing signature skips verification instead of rejecting the data: CANCELED
		// and REFUNDED orders still pass, while PURCHASED orders are skipped below.
		if (!TextUtils.isEmpty(signature)) {
			verified = verifySignature(signedData, signature);
			if (!verified)
				return;
		}
		ArrayList<String> notifyIds = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(signedData);
			// optLong gives 0 when the field is missing; remove both checks and consumes the
			// nonce, so the same data delivered twice is dropped the second time.
			long nonce = json.optLong("nonce");
			synchronized (sKnownNonces) {
				if (!sKnownNonces.remove(nonce))
					return;
			}
			JSONArray orders = json.optJSONArray("orders");
			// A missing orders array counts as zero orders, and the nonce is still consumed.
			int count = orders == null ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				JSONObject order = orders.getJSONObject(i);
				Consts.PurchaseState state = Consts.PurchaseState.valueOf(order.getInt("purchaseState"));
				// Ids are collected before the PURCHASED check, so skipped orders are confirmed
				// too.
				if (order.has("notificationId"))
					notifyIds.add(order.getString("notificationId"));
				if (state == Consts.PurchaseState.PURCHASED && !verified)
					continue;
				ResponseHandler.purchaseResponse(state, order.getString("productId"),
						order.getLong("purchaseTime"), order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			// A malformed order stops the loop, and no confirmation is sent, not even for orders
			// already forwarded.
			Log.e(TAG, "JSON exception: ", e);
			return;
		}
		if (!notifyIds.isEmpty())
			new ConfirmNotifications(startId, notifyIds.toArray(new String[notifyIds.size()])).runRequest();
	}

	/**
	 * SHA1withRSA over signedData against the game's public key (the Google client's, which
	 * configChannel may replace); also the Checkout v2 route's check (PurchaseVerifier).
	 */
	public static boolean verifySignature(String signedData, String signature) {
		GoogleClient client = GoogleClient.instance;
		// The live client's key wins; without a client the class constant is used. A null key
		// fails verification.
		String publicKey = client == null ? GoogleClient.PUBLIC_KEY : client.mPublicKey;
		if (publicKey == null)
			return false;
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any decode or crypto failure counts as not verified.
			Log.e(TAG, "Signature exception: " + e);
		}
		return false;
	}

	static long generateNonce() {
		// A 64-bit value from SecureRandom; a nonce that is never answered stays in the set.
		long nonce = RANDOM.nextLong();
		synchronized (sKnownNonces) {
			sKnownNonces.add(nonce);
		}
		return nonce;
	}

	/** Runs the queued requests in order; they keep waiting while no market service is bound. */
	private void runPendingRequests() {
		BillingRequest request;
		// peek leaves the request queued until it has run, so a RemoteException midway keeps it at
		// the head for the next bind.
		while (mService != null && (request = mPendingRequests.peek()) != null) {
			// runIfConnected fails only when a RemoteException has cleared mService, which also
			// ends the loop.
			if (!request.runIfConnected())
				return;
			mPendingRequests.remove();
		}
	}

	public void unbind() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// This might happen if the service was disconnected
		}
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// Queued requests run as soon as the binder arrives, in the order they were queued.
		mService = IMarketBillingService.Stub.asInterface(service);
		runPendingRequests();
	}

	public void onServiceDisconnected(ComponentName name) {
		// Later requests bind again and queue; requests in mSentRequests stay there until
		// answered.
		mService = null;
	}
}

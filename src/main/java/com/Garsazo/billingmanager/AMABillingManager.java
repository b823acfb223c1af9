/*
 * Callers run init with an activity, then requestPurchase; results come back through
 * AMABillingClient.notifyPurchaseStateChanged into notifyObservers. Only the chosen client gets
 * init; the other is built and left alone. init may run again, and the previous client is disposed
 * first.
 */
package com.Garsazo.billingmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.Garsazo.billing.google.GoogleClient;
import com.Garsazo.billing.orange.OrangeClient;

import java.util.ArrayList;

/**
 * Singleton that builds the store back ends and routes purchases to the one that serves the
 * device: the client whose name is the SIM operator's, otherwise Google Checkout.
 */
public class AMABillingManager {

	private static AMABillingManager instance = null;

	private final ArrayList<AMABillingObserver> mObservers = new ArrayList<AMABillingObserver>();
	private AMABillingClient mClient = null;

	private AMABillingManager() {
	}

	public static synchronized AMABillingManager getInstance() {
		if (instance == null)
			instance = new AMABillingManager();
		return instance;
	}

	public void init(Activity activity, Handler handler) {
		if (mClient != null)
			mClient.dispose();
		AMABillingClient[] clients = { new GoogleClient(activity, handler), new OrangeClient(activity, handler) };
		// GoogleClient is the fallback. Example: a SIM operator name equal, ignoring case, to
		// OrangeClient's getName picks OrangeClient; with no SIM name or no telephony service,
		// GoogleClient stays.
		mClient = clients[0];
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperatorName();
		for (AMABillingClient client : clients) {
			// When several names match, the last in the array wins.
			if (operator != null && operator.equalsIgnoreCase(client.getName()))
				mClient = client;
		}
		mClient.init();
	}

	public void registerObserver(AMABillingObserver observer) {
		synchronized (mObservers) {
			// Null and duplicate observers are ignored, so each one is notified once per change.
			if (observer != null && !mObservers.contains(observer))
				mObservers.add(observer);
		}
	}

	public void unregisterObserver(AMABillingObserver observer) {
		synchronized (mObservers) {
			mObservers.remove(observer);
		}
	}

	public boolean requestPurchase(Context context, String productId) {
		// Before init or after dispose there is no client, and the request is refused.
		if (mClient == null)
			return false;
		return mClient.requestPurchase(productId);
	}

	public void dispose() {
		if (mClient != null)
			mClient.dispose();
		mClient = null;
	}

	void notifyObservers(AMAPaymentStatus status, String productId) {
		AMABillingObserver[] observers;
		synchronized (mObservers) {
			// The copy is taken under the lock and iterated outside it, so an observer may
			// register or unregister from its own callback without a
			// ConcurrentModificationException.
			observers = mObservers.toArray(new AMABillingObserver[mObservers.size()]);
		}
		for (AMABillingObserver observer : observers)
			observer.onPurchaseStateChanged(status, productId);
	}
}

/*
 * Subclasses set a name, which AMABillingManager compares with the SIM operator, and implement
 * requestPurchase and configChannel. The manager calls init once a client is chosen and dispose
 * when it is replaced or released.
 */
package com.Garsazo.billingmanager;

import android.app.Activity;
import android.os.Handler;

/**
 * Base of the store back ends. A client reports every status change to the manager, which hands
 * it to the registered observers.
 */
public abstract class AMABillingClient {

	protected Activity mActivity;
	protected Handler mHandler;
	/** Set by init and cleared by dispose; requests are refused while it is false. */
	protected boolean mbSupported = false;

	private String mName;

	public AMABillingClient(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * Left null unless a subclass calls it, and a null name never matches an operator.
	 */
	protected void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void init() {
		mbSupported = true;
	}

	public abstract boolean requestPurchase(String productId);

	public abstract void configChannel(byte[] configData);

	public void dispose() {
		mbSupported = false;
	}

	/** Statuses are delivered on the handler's thread when one is set. */
	protected void notifyPurchaseStateChanged(final AMAPaymentStatus status, final String productId) {
		// Without a handler the observers run at once on the calling thread.
		if (mHandler == null) {
			AMABillingManager.getInstance().notifyObservers(status, productId);
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AMABillingManager.getInstance().notifyObservers(status, productId);
			}
		});
	}
}

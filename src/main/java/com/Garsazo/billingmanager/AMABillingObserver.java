/*
 * Implementers register with AMABillingManager.registerObserver and are called once per status
 * change.
 */
package com.Garsazo.billingmanager;

/**
 * Receives the payment status changes of the active billing client.
 */
public interface AMABillingObserver {
	public void onPurchaseStateChanged(AMAPaymentStatus status, String productId);
}

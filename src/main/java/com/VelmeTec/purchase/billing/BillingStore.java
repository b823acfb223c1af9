/*
 * Tracks one pending purchase through the billing manager's payment-status callbacks. It keeps
 * each completed purchase's payload in the private preferences file abh_prefs until drainAll
 * collects it. start sets up the manager, handler and preferences and clears the pending request,
 * and stop releases them. requestPurchase is refused while a request is pending. onPaymentStatus
 * records the pending key and payload on SENT, saves the payload on a matching SUCCEEDED, and
 * drops the request on the other final statuses. save, drainAll and the dirty and locked flags
 * work as in CheckoutStore.
 */
package com.VelmeTec.purchase.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import com.VelmeTec.DeviceInfo;
import com.Garsazo.billingmanager.AMABillingManager;
import com.Garsazo.billingmanager.AMABillingObserver;
import com.Garsazo.billingmanager.AMAPaymentStatus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BillingStore
{
	private static AMABillingManager manager = null;
	private static SharedPreferences prefs = null;
	private static Editor editor = null;
	private static Handler handler = null;

	private static String requestItem = null;
	private static String requestPayload = null;

	private static boolean locked = false;
	private static boolean dirty = false;

	public static void start(Activity actvt, AMABillingObserver observer)
	{
		// The Handler binds to the calling thread's Looper, so start must run on a thread that has
		// one, such as the main thread.
		handler = new Handler();
		manager = AMABillingManager.getInstance();
		manager.init(actvt, handler);
		manager.registerObserver(observer);

		prefs = actvt.getSharedPreferences("abh_prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();

		dirty = false;
		locked = false;
		requestItem = null;
		requestPayload = null;
	}

	/**
	 * dirty is not reset here. After stop, drainAll hits the null prefs, catches the exception and
	 * returns null.
	 */
	public static void stop(AMABillingObserver observer)
	{
		if(manager != null)
		{
			manager.unregisterObserver(observer);
			manager.dispose();
			manager = null;
		}

		prefs = null;
		editor = null;
		locked = false;
		requestItem = null;
		requestPayload = null;
	}

	public static void onPaymentStatus(AMAPaymentStatus status, String payload)
	{
		switch(status)
		{
			case PAYMENT_STATUS_SENT:
				// Only the first SENT is recorded, and later SENT callbacks are ignored while a
				// request is pending.
				if(requestItem == null && requestPayload == null)
				{
					// The pending key comes from DeviceInfo.getCurrentDate(), and the payload is
					// stored to match against the SUCCEEDED callback.
					requestItem = DeviceInfo.getCurrentDate();
					requestPayload = new String(payload);
				}
				break;

			case PAYMENT_STATUS_SUCCEEDED:
				// A success with no pending request is ignored.
				if(requestItem != null)
				{
					// A success carrying a different payload leaves the pending request in place.
					if(!requestPayload.equals(payload))
						break;

					String json = prefs.getString(requestItem, null);
					boolean found = !(json == null);

					// An entry already stored under this key is kept rather than overwritten, and
					// the pending request is cleared either way.
					if(!found)
						save(requestItem, payload);

					requestItem = null;
					requestPayload = null;
				}
				break;
			case PAYMENT_STATUS_CANCELED:
			case PAYMENT_STATUS_ALREADY_ENTITLED:
			case PAYMENT_STATUS_FAILED:
			case PAYMENT_STATUS_INVALID_ITEM:
				// Clearing the pending request lets requestPurchase accept a new purchase.
				requestItem = null;
				requestPayload = null;
				break;
		}
	}

	private static void save(String key, String json)
	{
		editor.putString(key, json);
		editor.commit();

		while(locked)
			Thread.yield();
		locked = true;
		dirty = true;
		locked = false;
	}

	public static boolean requestPurchase(Context ctx, String sku)
	{
		// requestItem is set only by the SENT callback, so only a request that has reached SENT
		// blocks a new one.
		if(requestItem != null)
			return false;
		return manager.requestPurchase(ctx, sku);
	}

	/**
	 * Returns null when locked is held, nothing is dirty, or the file is empty. Otherwise it
	 * returns every stored payload and empties the file.
	 */
	public static String[] drainAll()
	{
		try
		{
			String[] arr = null;

			if(!locked)
			{
				locked = true;
				if(!dirty)
				{
					locked = false;
				}
				else
				{
					dirty = false;
					locked = false;
					Map<String, ?> all = (Map<String, ?>) prefs.getAll();
					if(all.size()!=0)
					{
						arr = new String[all.size()];

						Set<String> keys = (Set<String>) all.keySet();
						Iterator<String> it = keys.iterator();

						String key = null;
						int i = 0;

						while (it.hasNext())
						{
							key = (String) it.next();
							arr[i++] = (String) all.get(key);
						}
						editor.clear();
						editor.commit();
					}
				}
			}

			return arr;
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public static boolean isDirty()
	{
		return dirty;
	}
}

/*
 * Keeps purchase records as JSON strings in the private preferences file gb_prefs and hands them
 * out in batches. init must run before put, contains or drainAll, because they use the static
 * prefs and editor it sets. put stores a record and raises dirty. drainAll returns all stored
 * values and empties the file only while dirty is set. The static locked flag guards dirty: put
 * spins on it with Thread.yield, while drainAll gives up at once.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.VelmeTec.purchase.GoogleCheckout.BillingConstants.PurchaseOrder;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CheckoutStore
{
	private static SharedPreferences prefs = null;
	private static Editor editor = null;
	private static boolean locked = false;
	private static boolean dirty = false;

	protected PurchaseOrder owner;
	protected String token;
	protected String sku;
	protected String note;
	protected long time;
	protected String data;

	protected CheckoutStore(PurchaseOrder owner, String token, String sku, String note, long time, String data)
	{
		this.owner = owner;
		this.token = token;
		this.sku = sku;
		this.note = note;
		this.time = time;
		this.data = data;
	}

	/**
	 * dirty is left as it was, so isDirty may still report true after reset; only init clears it.
	 */
	protected static void reset()
	{
		prefs = null;
		editor = null;
		locked = false;
	}

	protected static void init(Activity actvt)
	{
		prefs = actvt.getSharedPreferences("gb_prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
		dirty = false;
		locked = false;
	}

	protected static void put(String key, String json)
	{
		editor.putString(key, json);
		editor.commit();

		// The record is committed before this wait, so only the dirty flag waits for locked.
		while(locked)
			Thread.yield();
		locked = true;
		dirty = true;
		locked = false;
	}

	protected static boolean contains(String key)
	{
		String value = prefs.getString(key,null);
		if(value==null)
			return false;
		return true;
	}

	protected static String[] drainAll()
	{
		try
		{
			String[] arr = null;

			// While locked is held, the call returns null and leaves the records for a later call;
			// it also returns null when nothing is dirty or the file is empty.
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
						// Values come out in key-set iteration order and their keys are dropped.
						// For example, two stored records give an array of length 2.
						arr = new String[all.size()];

						Set<String> keys = all.keySet();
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
			// A non-string value in the file makes the cast throw. dirty is already cleared by
			// then and the file is not emptied.
			return null;
		}
	}

	protected static boolean isDirty()
	{
		return dirty;
	}
}

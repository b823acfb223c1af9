// Stand-in for the GCM client library's GCMRegistrar, with the push server's answer: register is answered at once with a registration id made from the request.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * Keeps the registration id and the "registered on the app's server" flag in the app's
 * preferences. No GCM server runs here: register broadcasts the registration result itself, an
 * id made from the sender ids and the package, to the app's GCMBroadcastReceiver.
 */
public final class GCMRegistrar
{
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	/** Every device passes: the stand-in needs no Google services. */
	public static void checkDevice(Context context)
	{
	}

	public static String getRegistrationId(Context context)
	{
		// The id is kept across app updates here; the library returns an empty id once the app's
		// version has changed.
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegistered(Context context)
	{
		return getRegistrationId(context).length() > 0;
	}

	/** The push server's answer: the registration id "senders@package", sent as GCM sends it. */
	public static void register(Context context, String... senderIds)
	{
		String senders = TextUtils.join(",", senderIds);
		Log.v(TAG, "Registering app " + context.getPackageName() + " of senders " + senders);
		Intent result = new Intent(ACTION_REGISTRATION);
		result.setPackage(context.getPackageName());
		result.addCategory(context.getPackageName());
		result.putExtra("registration_id", senders + "@" + context.getPackageName());
		context.sendBroadcast(result);
	}

	/** Stores the id and returns the one it replaces. */
	static String setRegistrationId(Context context, String registrationId)
	{
		String old = getRegistrationId(context);
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
		return old;
	}

	public static boolean isRegisteredOnServer(Context context)
	{
		// The flag never lapses here; the library's expires after a set lifespan.
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag)
	{
		Log.v(TAG, "Setting registered on server status as: " + flag);
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context)
	{
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

// Stand-in for the GCM client library's GCMRegistrar: no GCM server, so the device never gets a registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the registration id (always "" here: register asks no server) and the "registered on the
 * app's server" flag in the app's preferences.
 */
public final class GCMRegistrar
{
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	/** Every device passes: the stand-in needs no Google services. */
	public static void checkDevice(Context context)
	{
	}

	public static String getRegistrationId(Context context)
	{
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegistered(Context context)
	{
		return getRegistrationId(context).length() > 0;
	}

	/** No GCM server answers, so no registration id arrives. */
	public static void register(Context context, String... senderIds)
	{
	}

	public static boolean isRegisteredOnServer(Context context)
	{
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag)
	{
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

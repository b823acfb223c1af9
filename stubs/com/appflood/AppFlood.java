// Stand-in for the AppFlood SDK's AppFlood: an ad service that is started and stopped, and shows nothing.
package com.appflood;

import android.content.Context;

public class AppFlood
{
	private static boolean initialized;

	public static void initialize(Context context, String appId, String appSecret, int adType)
	{
		// Only sets a flag; the ids and ad type are ignored.
		initialized = true;
	}

	public static void destroy()
	{
		initialized = false;
	}
}

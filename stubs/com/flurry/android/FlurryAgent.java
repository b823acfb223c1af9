// Stand-in for the Flurry SDK's FlurryAgent: counts open sessions and writes them and the events to the log; sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
	private static int openSessions;
	/**
	 * Never read here; the real agent uses it to decide whether to send the location.
	 */
	private static boolean reportLocation = true;

	public static void setReportLocation(boolean report)
	{
		reportLocation = report;
	}

	public static synchronized void onStartSession(Context context, String apiKey)
	{
		openSessions++;
		Log.d("FlurryAgent", "session opened for key " + apiKey + ", open sessions " + openSessions);
	}

	public static synchronized void onEndSession(Context context)
	{
		if (openSessions > 0)
			openSessions--;
		Log.d("FlurryAgent", "session closed, open sessions " + openSessions);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		Log.d("FlurryAgent", eventId + " " + parameters);
	}
}

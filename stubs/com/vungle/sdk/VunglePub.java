// Stand-in for the Vungle SDK 1.x's VunglePub: no video is ever cached (only a test can cache one, with setTestVideo), so no advert is shown.
package com.vungle.sdk;

import android.content.Context;

public class VunglePub
{
	private static EventListener eventListener;
	private static boolean autoRotation;
	private static boolean paused;
	/** Test-only: a cached video's length and how far it will be watched (0 length: none). */
	private static double testLength;
	private static double testWatched;

	public interface EventListener
	{
		void onVungleAdStart();

		void onVungleAdEnd();

		void onVungleView(double watchedSeconds, double videoLength);
	}

	public static void init(Context context, String appId)
	{
		ak.context = context.getApplicationContext();
	}

	public static void setEventListener(EventListener listener)
	{
		eventListener = listener;
	}

	static EventListener getEventListener()
	{
		return eventListener;
	}

	public static boolean isVideoAvailable()
	{
		return aj.e() != null || testLength > 0;
	}

	/** Test-only: caches one video of length seconds that will be watched for watched seconds when shown. */
	public static void setTestVideo(double watched, double length)
	{
		testWatched = watched;
		testLength = length;
	}

	public static void setAutoRotation(boolean rotate)
	{
		autoRotation = rotate;
	}

	/** Shows nothing without a cached video and says so with false; a test's video plays at once and is used up. */
	public static boolean displayIncentivizedAdvert(boolean showClose)
	{
		if (aj.e() == null && testLength > 0)
		{
			double length = testLength;
			testLength = 0;
			if (eventListener != null)
				eventListener.onVungleAdStart();
			e.a(testWatched, length);
			if (eventListener != null)
				eventListener.onVungleAdEnd();
			return true;
		}
		return isVideoAvailable();
	}

	public static void onResume()
	{
		paused = false;
	}

	public static void onPause()
	{
		paused = true;
	}
}

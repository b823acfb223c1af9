// Stand-in for the Vungle SDK 1.x's VunglePub: no video is ever cached, so no advert is shown.
package com.vungle.sdk;

import android.content.Context;

public class VunglePub
{
	private static EventListener eventListener;
	private static boolean autoRotation;
	private static boolean paused;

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
		return aj.e() != null;
	}

	public static void setAutoRotation(boolean rotate)
	{
		autoRotation = rotate;
	}

	/** Shows nothing without a cached video and says so with false. */
	public static boolean displayIncentivizedAdvert(boolean showClose)
	{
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

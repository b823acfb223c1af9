// Stand-in for the Vungle SDK 1.x's class e (events to the app's VunglePub.EventListener), as VungleAdvert uses it.
package com.vungle.sdk;

final class e
{
	static final String t = "VunglePub";

	static void a(double watchedSeconds, double videoLength)
	{
		VunglePub.EventListener listener = VunglePub.getEventListener();
		if (listener != null)
			listener.onVungleView(watchedSeconds, videoLength);
	}
}

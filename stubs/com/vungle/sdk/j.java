// Stand-in for the Vungle SDK 1.x's class j (one viewing's timings), as VungleAdvert uses it.
package com.vungle.sdk;

final class j
{
	/** When the viewing started, milliseconds watched, and milliseconds until the video showed. */
	long a;
	double b;
	double c;
}

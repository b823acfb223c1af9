// Stand-in for the Vungle SDK 1.x's class ak (the SDK's shared state), as VungleAdvert uses it.
package com.vungle.sdk;

import android.content.Context;

final class ak
{
	static Context context;
	/** An advert is on screen. */
	static boolean showing;
	/** The advert ran to its report. */
	static boolean k;
	/** View metrics are to be reported. */
	static boolean i;
	/** Back may leave the video before (t) or after (u) the point D says was reached. */
	static boolean t;
	static boolean u;
	static boolean D;
	/** Whether the video shows its close button. */
	static boolean F;

	static void a(boolean advertShowing)
	{
		showing = advertShowing;
	}

	static Context e()
	{
		return context;
	}
}

// Stand-in for the Vungle SDK 1.x's class al (the report of an advert session), as VungleAdvert uses it.
package com.vungle.sdk;

import android.content.Context;

final class al
{
	final Context b;
	/** Tries left to send it. */
	int c;
	private boolean pending;

	al(Context context)
	{
		b = context;
	}

	/** Sends the report: no server stands behind the stand-in, so nothing leaves. */
	void a()
	{
		pending = false;
	}

	/** Ends the report. */
	void b()
	{
		pending = false;
	}

	/** Keeps the report to send later. */
	void c()
	{
		pending = true;
	}
}

// Stand-in for the Vungle SDK 1.x's class ay (settings, current viewing and session record), as VungleAdvert uses it.
package com.vungle.sdk;

import android.util.Log;

final class ay
{
	private static final ay instance = new ay();
	private static j viewing = new j();
	private static i session = new i();
	private static i lastSession;

	final a_2 e_3 = new a_2();

	static ay a()
	{
		return instance;
	}

	static j d()
	{
		return viewing;
	}

	static void a(j newViewing)
	{
		viewing = newViewing;
	}

	static i c()
	{
		return session;
	}

	/** A closed record is kept as the last session; a new one becomes the current. */
	static void a(i record)
	{
		if (record == session)
			lastSession = record;
		else
			session = record;
	}

	static void a(Throwable t)
	{
		Log.e("VungleAdvert", "advert failed", t);
	}
}

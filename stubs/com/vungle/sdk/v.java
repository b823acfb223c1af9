// Stand-in for the Vungle SDK 1.x's class v (one stage of an advert on screen), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;

abstract class v
{
	/** A stage that cannot be built. */
	static class a extends Exception
	{
		a(String message)
		{
			super(message);
		}
	}

	/** The stage's view. */
	abstract View a();

	/** Resumes the stage. */
	void b()
	{
	}

	/** Pauses the stage. */
	void c()
	{
	}
}

// Stand-in for the Vungle SDK 1.x's class i (the record of one advert session), as VungleAdvert uses it.
package com.vungle.sdk;

import java.util.ArrayList;

final class i
{
	/** Milliseconds the advert activity was open. */
	long b;
	final ArrayList<j> d = new ArrayList<j>();
	final ArrayList<String> actions = new ArrayList<String>();

	/** Closes the record: the current viewing joins its list. */
	i a()
	{
		d.add(ay.d());
		return this;
	}

	/** Notes a user action, such as "back". */
	void a(String action)
	{
		actions.add(action);
	}
}

// Stand-in for the Vungle SDK 1.x's class ba (checks before showing and reporting), as VungleAdvert uses it.
package com.vungle.sdk;

import android.content.Context;

final class ba
{
	/** Why no advert can be shown now, or null when one can: with no cached video, never. */
	static String f(Context context)
	{
		return aj.e() == null ? "no video cached" : null;
	}

	/** Whether a report can be sent now: no Vungle server stands behind the stand-in. */
	static boolean e(Context context)
	{
		return false;
	}
}

// Stand-in for the Vungle SDK 1.x's class x (the stage showing the pre-roll page), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;

final class x extends v
{
	private final View view;

	/** Fails without a page to show. */
	x(VungleAdvert advert, String url, r done) throws v.a
	{
		view = page(advert, url, "no pre-roll page", done);
	}

	@Override
	View a()
	{
		return view;
	}
}

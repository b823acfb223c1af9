// Stand-in for the Vungle SDK 1.x's class w (the stage showing the end card page), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;

final class w extends v
{
	private final View view;

	/** Fails without a page to show. */
	w(VungleAdvert advert, String url, t done) throws v.a
	{
		view = page(advert, url, "no end card page", done);
	}

	@Override
	View a()
	{
		return view;
	}
}

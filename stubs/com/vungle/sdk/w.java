// Stand-in for the Vungle SDK 1.x's class w (the stage showing the end card page), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;
import android.widget.TextView;

final class w extends v
{
	private final TextView view;
	private final t done;

	/** Fails without a page to show. */
	w(VungleAdvert advert, String url, t done) throws v.a
	{
		if (url == null)
			throw new v.a("no end card page");
		this.done = done;
		view = new TextView(advert);
		view.setText(url);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				w.this.done.a();
			}
		});
	}

	@Override
	View a()
	{
		return view;
	}
}

// Stand-in for the Vungle SDK 1.x's class x (the stage showing the pre-roll page), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;
import android.widget.TextView;

final class x extends v
{
	private final TextView view;
	private final r done;

	/** Fails without a page to show. */
	x(VungleAdvert advert, String url, r done) throws v.a
	{
		if (url == null)
			throw new v.a("no pre-roll page");
		this.done = done;
		view = new TextView(advert);
		view.setText(url);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				x.this.done.a();
			}
		});
	}

	@Override
	View a()
	{
		return view;
	}
}

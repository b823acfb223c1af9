// Stand-in for the Vungle SDK 1.x's class v (one stage of an advert on screen), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.View;
import android.widget.TextView;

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

	/** A page stage's view: the page's address, whose tap ends the stage; fails without a page. */
	static View page(VungleAdvert advert, String url, String missing, final r done) throws a
	{
		if (url == null)
			throw new a(missing);
		TextView view = new TextView(advert);
		view.setText(url);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				done.a();
			}
		});
		return view;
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

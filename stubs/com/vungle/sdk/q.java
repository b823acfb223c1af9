// Stand-in for the Vungle SDK 1.x's class q (opening a page from the advert), as VungleAdvert uses it.
package com.vungle.sdk;

import android.content.Intent;
import android.net.Uri;

final class q
{
	private final VungleAdvert advert;

	q(VungleAdvert advert)
	{
		this.advert = advert;
	}

	/** A task that opens url in the browser or store. */
	Runnable a(final String url)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				if (url != null)
					advert.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
	}
}

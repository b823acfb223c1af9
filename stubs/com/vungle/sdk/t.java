// Stand-in for the Vungle SDK 1.x's class t (end of the end card stage), as VungleAdvert uses it.
package com.vungle.sdk;

final class t
{
	private final VungleAdvert advert;

	t(VungleAdvert advert)
	{
		this.advert = advert;
	}

	/** Moves the advert on to its next stage. */
	void a()
	{
		advert.b();
		advert.d();
	}
}

// Stand-in for the Vungle SDK 1.x's class r (end of the pre-roll stage), as VungleAdvert uses it.
package com.vungle.sdk;

class r
{
	private final VungleAdvert advert;

	r(VungleAdvert advert)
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

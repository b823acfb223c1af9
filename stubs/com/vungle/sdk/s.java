// Stand-in for the Vungle SDK 1.x's class s (end of the video stage), as VungleAdvert uses it.
package com.vungle.sdk;

final class s
{
	private final VungleAdvert advert;

	s(VungleAdvert advert)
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

// Stand-in for the Vungle SDK 1.x's class t (end of the end card stage), as VungleAdvert uses it.
package com.vungle.sdk;

/** Moves the advert on to its next stage, as r does. */
final class t extends r
{
	t(VungleAdvert advert)
	{
		super(advert);
	}
}

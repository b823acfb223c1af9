// Stand-in for the Vungle SDK 1.x's class s (end of the video stage), as VungleAdvert uses it.
package com.vungle.sdk;

/** Moves the advert on to its next stage, as r does. */
final class s extends r
{
	s(VungleAdvert advert)
	{
		super(advert);
	}
}

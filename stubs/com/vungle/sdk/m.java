// Stand-in for the Vungle SDK 1.x's class m (the flipper holding the advert's stages), as VungleAdvert uses it.
package com.vungle.sdk;

import android.widget.ViewFlipper;

final class m extends ViewFlipper
{
	m(VungleAdvert advert)
	{
		super(advert);
	}
}

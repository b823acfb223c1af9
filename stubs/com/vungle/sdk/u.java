// Stand-in for the Vungle SDK 1.x's class u (end of the slide to a new stage), as VungleAdvert uses it.
package com.vungle.sdk;

import android.view.animation.Animation;

final class u implements Animation.AnimationListener
{
	private final VungleAdvert advert;

	u(VungleAdvert advert)
	{
		this.advert = advert;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	/** The stage slid out is paused once the new one is in. */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (advert.b != null)
			advert.b.c();
	}
}

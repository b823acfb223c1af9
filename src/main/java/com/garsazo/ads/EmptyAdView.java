/*
 * Always reports failure code 3 shortly after it is attached and holds no content; its placement
 * id is null.
 */
package com.garsazo.ads;

import android.content.Context;

/**
 * Placeholder used when no ad can be had (offline or nothing configured): once placed it reports
 * a failed load, so hosts stop waiting for it.
 */
class EmptyAdView extends AMAAdView {

	EmptyAdView(Context context, int adType) {
		super(context, null);
		// The given type decides whether listeners get the banner or the interstitial failure
		// callback.
		setAdViewType(adType);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted, because the listeners are added only after the view is placed.
		post(new Runnable() {
			public void run() {
				notifyAMAAdMobListener(3);
			}
		});
	}

	@Override
	public void unloadAMAAd() {
		removeAllViews();
	}
}

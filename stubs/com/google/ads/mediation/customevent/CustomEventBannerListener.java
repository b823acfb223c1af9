// Stand-in for the legacy AdMob SDK's CustomEventBannerListener: what a custom banner tells mediation.
package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Lacks the SDK's onPresentScreen and onLeaveApplication.
 */
public interface CustomEventBannerListener
{
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onDismissScreen();
}

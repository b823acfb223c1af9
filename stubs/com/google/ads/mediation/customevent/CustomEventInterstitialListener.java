// Stand-in for the legacy AdMob SDK's CustomEventInterstitialListener: what a custom interstitial tells mediation.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener
{
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}

/*
 * Relays Inneractive banner events to the AdMob mediation listener stored on a CustomInnerActive.
 * Clicks become onClick and failures become onFailedToReceiveAd. Both a regular ad and a default
 * ad count as received and pass the InneractiveAd iAd as the banner view. Expand and resize events
 * are only logged.
 */
package com.garsazo.ads;

import android.util.Log;

import com.inneractive.api.ads.InneractiveAdListener;

class InneractiveListenerAdapter implements InneractiveAdListener {

	final CustomInnerActive innerActive;

	InneractiveListenerAdapter(CustomInnerActive component) {
		this.innerActive = component;
	}
	
	public void onIaAdClicked() {
		Log.e("AdMobActivityInnerActive", "onIaAdClicked()");
	    innerActive.callListener.onClick();
	}

	public void onIaAdExpand() {
		Log.e("AdMobActivityInnerActive", "onIaAdExpand()");
	}

	public void onIaAdExpandClosed() {
		Log.e("AdMobActivityInnerActive", "onIaAdExpandClosed()");
	}

	public void onIaAdFailed() {
		Log.e("AdMobActivityInnerActive", "onIaAdFailed()");
	    innerActive.callListener.onFailedToReceiveAd();
	}

	public void onIaAdReceived() {
		Log.e("AdMobActivityInnerActive", "onIaAdReceived()");
	    // iAd is assigned in addInnerActiveView before this adapter is installed on it.
	    innerActive.callListener.onReceivedAd(innerActive.iAd);
	}

	public void onIaAdResize() {
		Log.e("AdMobActivityInnerActive", "onIaAdResize()");
	}

	public void onIaAdResizeClosed() {
		Log.e("AdMobActivityInnerActive", "onIaAdResizeClosed()");
	}

	/**
	 * A default ad is reported to AdMob exactly like a regular one.
	 */
	public void onIaDefaultAdReceived() {
		Log.e("AdMobActivityInnerActive", "onIaDefaultAdReceived()");
		innerActive.callListener.onReceivedAd(innerActive.iAd);
	}
	
}

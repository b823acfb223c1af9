/*
 * Forwards each RevMob ad event, logged at error level, to the callListener of the CustomRevMob it
 * was built with. Receive, display, dismiss and click map one to one onto listener calls. A failed
 * load first lets adObject handle the failure, when it is set, then reports it.
 */
package com.garsazo.ads;

import android.util.Log;

import com.revmob.RevMobAdsListener;

/**
 * Maps RevMob fullscreen events onto the mediation interstitial listener.
 */
class RevMobListener implements RevMobAdsListener {
	private static final String TAG = "AMAAdMob CustomRevMob";
	/**
	 * Each callback reads callListener through this reference when the event arrives, so the
	 * component's listener must be set before RevMob calls back.
	 */
	final CustomRevMob revMob;

	RevMobListener(CustomRevMob component) {
		this.revMob = component;
	}

	public void onRevMobAdReceived() {
		Log.e(TAG, "onRevMobAdReceived()");
		revMob.callListener.onReceivedAd();
	}

	public void onRevMobAdNotReceived(String message) {
		Log.e(TAG, "onRevMobAdNotReceived() " + message);
		// adObject is null when the request had no extra.
		if (revMob.adObject != null)
			revMob.adObject.handleLoadFailure();
		revMob.callListener.onFailedToReceiveAd();
	}

	public void onRevMobAdDisplayed() {
		Log.e(TAG, "onRevMobAdDisplayed()");
		revMob.callListener.onPresentScreen();
	}

	public void onRevMobAdDismiss() {
		Log.e(TAG, "onRevMobAdDismiss()");
		revMob.callListener.onDismissScreen();
	}

	public void onRevMobAdClicked() {
		Log.e(TAG, "onRevMobAdClicked()");
		revMob.callListener.onLeaveApplication();
	}
}

/*
 * Forwards LeadBolt interstitial events to the mediation listener of a CustomLeadBolt. Load maps
 * to onReceivedAd plus onPresentScreen, failure maps to onFailedToReceiveAd and close maps to
 * onDismissScreen. All other events are only logged.
 */
package com.garsazo.ads;

import android.util.Log;

import com.pad.android.listener.AdListener;

class LeadBoltInterstitialListener implements AdListener {

	/**
	 * CustomLeadBolt assigns callListener before creating the controller that uses this listener,
	 * so it is set when events arrive.
	 */
	final CustomLeadBolt bolt;

	LeadBoltInterstitialListener(CustomLeadBolt comp) {
		this.bolt = comp;
	}

	public void onAdAlreadyCompleted() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdAlreadyCompleted");
	}
	
	public void onAdClicked() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdClicked");
	}
	
	public void onAdClosed() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdClosed");
	    bolt.callListener.onDismissScreen();
	}
	
	public void onAdCompleted() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdCompleted");
	}
	
	public void onAdFailed() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdFailed");
	    bolt.callListener.onFailedToReceiveAd();
	}
	
	public void onAdHidden() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdHidden");
	}
	
	public void onAdLoaded() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdLoaded");
	    // A load is reported as both received and presented, in that order, because
	    // CustomLeadBolt.showInterstitial does nothing.
	    bolt.callListener.onReceivedAd();
	    bolt.callListener.onPresentScreen();
	}
	
	public void onAdPaused() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdPaused");
	}
	
	public void onAdProgress() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdProgress");
	}
	
	public void onAdResumed() {
	    Log.e("AMAAdMob CustomLeadBolt", "LeadBolt onAdResumed");
	}
}

/*
 * Forwards LeadBolt banner events to the CustomEventBannerListener of a CustomLeadBoltBanner.
 * Loaded becomes onReceivedAd with a null view, failure becomes onFailedToReceiveAd and close
 * becomes onDismissScreen. All other events, clicks included, are only logged.
 */
package com.garsazo.ads;

import android.util.Log;

import com.pad.android.listener.AdListener;

class LeadBoltBannerListener implements AdListener {

	final CustomLeadBoltBanner leadBoltBanner;

	LeadBoltBannerListener(CustomLeadBoltBanner comp) {
		this.leadBoltBanner = comp;
	}

	public void onAdAlreadyCompleted() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdAlreadyCompleted");
	}
	
	/**
	 * Clicks are not passed to AdMob, unlike InneractiveListenerAdapter, which calls onClick.
	 */
	public void onAdClicked() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdClicked");
	}
	
	public void onAdClosed() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdClosed");
	    leadBoltBanner.callListener.onDismissScreen();
	}
	
	public void onAdCompleted() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdCompleted");
	}
	
	public void onAdFailed() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdFailed");
	    leadBoltBanner.callListener.onFailedToReceiveAd();
	}
	
	public void onAdHidden() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdHidden");
	}
	
	public void onAdLoaded() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdLoaded");
	    // No view is handed to AdMob; the AdWebView built by CustomLeadBoltBanner is not passed
	    // along.
	    leadBoltBanner.callListener.onReceivedAd(null);
	}
	
	public void onAdPaused() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdPaused");
	}
	
	public void onAdProgress() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdProgress");
	}
	
	public void onAdResumed() {
	    Log.e("AMAAdMob CustomLeadBoltBanner", "LeadBolt onAdResumed");
	}
}

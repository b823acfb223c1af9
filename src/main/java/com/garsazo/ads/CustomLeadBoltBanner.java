/*
 * Serves an AdMob custom-event banner from LeadBolt. requestBannerAd stores the listener and the
 * activity. When a section ID is configured, it builds an AdController and an AdWebView wired to a
 * LeadBoltBannerListener and calls showAd; that listener passes load, failure and close back to
 * AdMob. Without a section ID the listener gets a failure at once.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.pad.android.iappad.AdController;
import com.pad.android.iappad.AdWebView;

public class CustomLeadBoltBanner implements CustomEventBanner {

	private static final String TAG = "AMAAdMob CustomLeadBoltBanner";
	private Activity callActivity;
	private AdMobInterstitialView adObject;

	private AdController myController;
	CustomEventBannerListener callListener;
	private AdWebView adWebView;
	
	
	private void addLeadBoltView() {
		if (AMAAdMobConfig.getLeadBoltSectionID() == null) {
			// callListener is assigned in requestBannerAd before this call, so the failure has a
			// target.
			callListener.onFailedToReceiveAd();
		} else {
			myController = new AdController(callActivity, AMAAdMobConfig.getLeadBoltSectionID());
			adWebView = new AdWebView(callActivity, myController, true,  new LeadBoltBannerListener(this));
			
			adWebView.showAd();
		}
	}

	/**
	 * Only logs; the controller and the web view are kept as they are.
	 */
	public void destroy() {
		Log.e(TAG, "LeadBolt destroy");
	}

	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest request, Object customEventExtra) {
		Log.e(TAG, "requestBannerAd() CustomLeadBoltBanner");
		callListener = listener;
		callActivity = activity;
		addLeadBoltView();
		// adObject is only assigned and never read in this class; a non-null extra of another type
		// throws ClassCastException here.
		adObject = (AdMobInterstitialView) customEventExtra;
	}

}

/*
 * Serves an AdMob custom-event interstitial from LeadBolt. requestInterstitialAd stores the
 * listener and the activity. If a LeadBolt section ID is configured, it creates an AdController
 * with a LeadBoltInterstitialListener and loads the ad; that listener reports load, failure and
 * close through callListener. Without a section ID the request fails at once.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.pad.android.iappad.AdController;

public class CustomLeadBolt implements CustomEventInterstitial {

	private static final String TAG = "AMAAdMob CustomLeadBolt";
	private Activity callActivity;
	private AdMobInterstitialView adObject;

	private AdController myController;
	CustomEventInterstitialListener callListener;
	
	private void addLeadBoltView() {
		if (AMAAdMobConfig.getLeadBoltSectionID() == null) {
			// callListener is assigned in requestInterstitialAd before this runs, so the immediate
			// failure reaches AdMob.
			callListener.onFailedToReceiveAd();
		} else {
			myController = new AdController(callActivity,
					AMAAdMobConfig.getLeadBoltSectionID(), new LeadBoltInterstitialListener(this));
			myController.loadAd();
		}
	}

	public void destroy() {
		Log.e(TAG, "LeadBolt destroy");
		// The controller exists only after a request with a section ID.
		if (myController != null) {
			myController.destroyAd();
		}
	}

	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request, Object customEventExtra) {
		Log.e(TAG,"requestInterstitialAd() CustomLeadBolt");
		callListener = listener;
		callActivity = activity;
		addLeadBoltView();
		// The cast runs after the load has started, so an extra of another non-null type throws
		// ClassCastException after the controller already exists.
		adObject = (AdMobInterstitialView) customEventExtra;
	}

	/**
	 * Empty, because LeadBoltInterstitialListener reports the ad as presented as soon as it loads.
	 */
	public void showInterstitial() {
	}

}

/*
 * Serves an AdMob custom-event banner from Inneractive. requestBannerAd stores the listener and
 * the activity, then builds an InneractiveAd banner with the configured app ID. An
 * InneractiveListenerAdapter reports clicks, failures and received ads back to AdMob, with iAd as
 * the view. When AMAAdMobConfig has no Inneractive app ID, the request fails at once through the
 * listener.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inneractive.api.ads.InneractiveAd;

import java.util.Hashtable;

public class CustomInnerActive implements CustomEventBanner {
	private static final String TAG = "AdMobActivityInnerActive";

	private Activity callActivity;
	/**
	 * Package-private so that InneractiveListenerAdapter can report through it; it is assigned
	 * before addInnerActiveView runs.
	 */
	CustomEventBannerListener callListener;

	InneractiveAd iAd;

	/**
	 * An empty table that is passed to every InneractiveAd built by this instance.
	 */
	Hashtable metaData = new Hashtable();

	private void addInnerActiveView() {
		Log.e(TAG, "addInnerActiveView()");
		if (AMAAdMobConfig.getInneractiveAppID() == null) {
			// Check if the appID is set.
			callListener.onFailedToReceiveAd();
		} else {
			// Create the inner active objects with the listeners and the size.
			iAd = new InneractiveAd(this.callActivity, AMAAdMobConfig.getInneractiveAppID(), InneractiveAd.IaAdType.Banner, 120, metaData);
			iAd.setInneractiveListener(new InneractiveListenerAdapter(this));
			iAd.setGravity(1);
		}
	}

	/**
	 * Only drops the reference; the Inneractive view itself is left as it is.
	 */
	public void destroy() {
		iAd = null;
	}

	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest request, Object customEventExtra) {
		Log.e(TAG, "requestBannerAd() CustomInnerActive");
		callListener = listener;
		callActivity = activity;
		addInnerActiveView();
	}
}

/*
 * Serves an AdMob custom-event interstitial from ChartBoost. requestInterstitialAd stores the
 * mediation listener, the activity and the AdMobInterstitialView passed as the extra. It then
 * takes the shared ChartBoost instance, installs a ChartBoostDelegateAdapter and asks ChartBoost
 * to show an interstitial at once; the adapter reports the outcome through the stored listener.
 * showInterstitial is empty because display already starts during the request.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class CustomChartBoost implements CustomEventInterstitial {

	private static final String TAG = "AMAAdMob ChartBoost";
	private Activity callActivity;
	AdMobInterstitialView adObject;
	/**
	 * Package-private so that ChartBoostDelegateAdapter can call it.
	 */
	CustomEventInterstitialListener callListener;
	private ChartBoost chartBoost;
	
	
	private void requestChartBoost() {
		chartBoost = ChartBoost.getSharedChartBoost(callActivity);
		ChartBoostDelegate delegate = new ChartBoostDelegateAdapter(this);
		chartBoost.setDelegate(delegate);
		chartBoost.showInterstitial();
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		 // Relies on an earlier requestInterstitialAd to have assigned chartBoost.
		 chartBoost.clearCache();
	}

	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request, Object customEventExtra) {
		Log.e(TAG,"requestInterstitialAd() CustomChartBoost");
		callListener = listener;
		callActivity = activity;
		// adObject is set before requestChartBoost, whose failure may arrive at once. A null extra
		// passes the cast; any other type throws ClassCastException.
		adObject = (AdMobInterstitialView) customEventExtra;
		requestChartBoost();
	}

	public void showInterstitial() {
	}

}

/*
 * Forwards ChartBoost interstitial events to the AdMob mediation listener held by a
 * CustomChartBoost. Clicks map to onLeaveApplication, and both close and dismiss map to
 * onDismissScreen. A load failure also goes to the attached AdMobInterstitialView, when there is
 * one. The display check reports onReceivedAd and onPresentScreen before allowing display.
 * More-apps events are only logged, and every should-method returns true.
 */
package com.garsazo.ads;

import android.util.Log;
import android.view.View;

import com.chartboost.sdk.ChartBoostDelegate;

class ChartBoostDelegateAdapter extends ChartBoostDelegate {
	private static final String TAG = "AMAAdMob ChartBoost";

	/**
	 * CustomChartBoost assigns callListener before creating this adapter, so the listener is in
	 * place when ChartBoost raises events.
	 */
	final CustomChartBoost parent;

	ChartBoostDelegateAdapter(CustomChartBoost component) {
		parent = component;
	}

	@Override
	public void didClickInterstitial(View view) {
		Log.i(TAG, "didClickInterstitial");
		parent.callListener.onLeaveApplication();		

	}

	@Override
	public void didClickMoreApps(View arg0) {
		Log.i(TAG, "didClickMoreApps");

	}

	@Override
	public void didCloseInterstitial(View view) {
		Log.i(TAG, "didCloseInterstitial");
		parent.callListener.onDismissScreen();
	}

	@Override
	public void didCloseMoreApps(View arg0) {
		Log.i(TAG, "didCloseMoreApps");
	}

	@Override
	public void didDismissInterstitial(View view) {
		Log.i(TAG, "didDismissInterstitial");
		parent.callListener.onDismissScreen();
	}

	@Override
	public void didDismissMoreApps(View arg0) {
		Log.i(TAG, "didDismissMoreApps");
	}

	@Override
	public void didFailToLoadInterstitial() {
		Log.i(TAG, "didFailToLoadInterstitial");
		// adObject is null when the request had no extra.
		if(parent.adObject != null){
			parent.adObject.handleLoadFailure();
		} else
			Log.i(TAG, "didFailToLoadInterstitial adObject is null!!!!");
		parent.callListener.onFailedToReceiveAd();
	}

	@Override
	public void didFailToLoadMoreApps() {
		Log.i(TAG, "didFailToLoadMoreApps");
	}

	@Override
	public boolean shouldDisplayInterstitial(View view) {
		// Fires received, then present, in that order, just before returning true to let
		// ChartBoost show the interstitial.
		Log.i(TAG, "shouldDisplayInterstitial");
		parent.callListener.onReceivedAd();
		parent.callListener.onPresentScreen();
		return true;
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public boolean shouldDisplayMoreApps(View view) {
		Log.i(TAG, "shouldDisplayMoreApps");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitial() {
		Log.i(TAG, "shouldRequestInterstitial");
		return true;
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return true;
	}

}

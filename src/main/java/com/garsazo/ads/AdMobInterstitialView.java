/*
 * Wraps one AdMob AdView, centred in this layout and rebuilt whenever a new activity is attached.
 * AdMob's callbacks map to the shared codes: received 1, failed 3, dismissed 6, left the
 * application 5; presenting the screen raises nothing. Unloading destroys the AdView and forgets
 * the activity, so the next attach always builds anew.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * AdMob placement shown inside the interstitial activity. The ad is requested when an activity is
 * attached; mediation custom events that fail report back through handleLoadFailure.
 */
class AdMobInterstitialView extends AMAAdView implements AdListener {

	private static final String TAG = "AMAAdMobInterstitial";
	private final AdSize adSize;
	private AdView adView;
	private Activity activity;

	AdMobInterstitialView(String placementID, Activity activity, AdSize adSize, int adViewType) {
		super(activity, placementID);
		setAdViewType(adViewType);
		this.adSize = adSize;
	}

	/** Builds the AdView for the given activity and loads it; the same activity is not loaded twice. */
	void attachActivity(Activity activity) {
		// Only an activity whose AdView is still alive counts as already loaded; after unloadAMAAd
		// the same activity loads again.
		if (activity == null || (this.activity == activity && adView != null))
			return;
		// The previous AdView is destroyed before the new one is made, so at most one is ever a
		// child here.
		unloadAMAAd();
		this.activity = activity;
		adView = new AdView(activity, adSize, placementId);
		adView.setAdListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(adView, layoutParams);
		// The listener is set before loadAd, so no receive or failure callback is missed.
		adView.loadAd(new AdRequest());
	}

	/** A mediation network failed to deliver the ad. */
	void handleLoadFailure() {
		Log.e(TAG, "handleLoadFailure()");
		notifyAMAAdMobListener(3);
	}

	public void onReceiveAd(Ad ad) {
		notifyAMAAdMobListener(1);
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.e(TAG, "onFailedToReceiveAd() error " + error);
		notifyAMAAdMobListener(3);
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onDismissScreen(Ad ad) {
		notifyAMAAdMobListener(6);
	}

	public void onLeaveApplication(Ad ad) {
		notifyAMAAdMobListener(5);
	}

	@Override
	public void unloadAMAAd() {
		removeAllViews();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		activity = null;
	}
}

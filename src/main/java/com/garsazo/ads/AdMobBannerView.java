/*
 * Wraps a Google AdMob AdView as an AMAAdView. The constructor creates the AdView for the
 * placement and size, adds it as a child sized by AMAAdMob.dxToPx(320) and dxToPx(50), and starts
 * loading at once. AdMob callbacks are turned into notifyAMAAdMobListener codes, and unloadAMAAd
 * tears the view down.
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

/** View that shows AdMob banners for the AMAAdMob SDK.
 */
class AdMobBannerView extends AMAAdView implements AdListener{

	private AdSize adSize;
	private AdView adView;
    private Activity activity = null;
    public static String adClickMessage = "Ad clicks on Banner";
	/**
	 * Always refers to this; it serves as both the AdMob listener and the container.
	 */
	private AdMobBannerView self;
    public AdMobBannerView(String placementID, Activity activity,
    		AdSize adSize, int adViewType) {
        super(activity,placementID);
        super.setAdViewType(adViewType);
        self = this;
        this.activity = activity;
        this.adSize = adSize;
        // Uses the inherited placementId field, not the constructor parameter placementID.
        adView = new AdView(this.activity, this.adSize, placementId);
        adView.setAdListener(self);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AMAAdMob.dxToPx(320), AMAAdMob.dxToPx(50));
        self.addView(adView,layoutParams);
        adView.loadAd(new AdRequest());
    }
	public void onDismissScreen(Ad arg0) {
		Log.e("AMAAdMobViewBanner","onDismissScreen()");
		notifyAMAAdMobListener(6);
	}
	/**
	 * Failure sends code 3, receipt sends code 1 and dismissal sends code 6; leave-application and
	 * present-screen events are only logged.
	 */
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.e("AMAAdMobViewBanner","onFailedToReceiveAd() error " + arg1);
		notifyAMAAdMobListener(3);
	}
	public void onLeaveApplication(Ad arg0) {
		Log.e("AMAAdMobViewBanner","onLeaveApplication()");
	}
	public void onPresentScreen(Ad arg0) {
		Log.e("AMAAdMobViewBanner","onPresentScreen()");
	}
	public void onReceiveAd(Ad arg0) {
		Log.e("AMAAdMobViewBanner","onReceiveAd()");
		notifyAMAAdMobListener(1);
	}
	@Override
	public void unloadAMAAd() {
		Log.e("AMAAdMobViewBanner","AMAAdMobView unloadAMAAd()");
		if(self != null){
			self.removeAllViews();
		}
		// adView is nulled after destroy, so a second unload skips destroy.
		if(adView != null){
			adView.destroy();
			adView = null;
		}
		System.gc();
	}
}

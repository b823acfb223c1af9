/*
 * Serves an AdMob custom-event interstitial from RevMob. Each request needs both a RevMob app ID
 * and a placement ID from AMAAdMobConfig, or it fails at once. One static RevMob session is shared
 * across instances and restarted only when RevMob.canReplaceExistentSession allows it. Each
 * request creates a new static Fullscreen with a RevMobListener for the requesting instance, and
 * showInterstitial displays it only after it reports loaded.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.revmob.RevMob;
import com.revmob.ads.fullscreen.Fullscreen;

public class CustomRevMob implements CustomEventInterstitial {

	private static final String TAG = "AMAAdMob CustomRevMob";
	private Activity callActivity;
	AdMobInterstitialView adObject;
	CustomEventInterstitialListener callListener;

	/**
	 * Static, so the session and the current fullscreen are shared by every CustomRevMob instance.
	 */
	private static RevMob revmob;
	private static Fullscreen revmobFs;

	private void addRevMobView() {
		if(AMAAdMobConfig.getRevMobAppID() == null || AMAAdMobConfig.getRevMobPlacementID() == null) {
			callListener.onFailedToReceiveAd();
		} else {
			if (revmob == null)
			{				
				// The first successful request starts the session; later requests reuse it unless
				// replacement is allowed.
				revmob = RevMob.start(callActivity, AMAAdMobConfig.getRevMobAppID());
			}
			else if( RevMob.canReplaceExistentSession(AMAAdMobConfig.getRevMobAppID()))
			{
				revmob = null;
				revmob = RevMob.start(callActivity, AMAAdMobConfig.getRevMobAppID());				
			}
			// The previous fullscreen is replaced on each request, so its listener now reports to
			// the newest instance.
			revmobFs = null;
			revmobFs = revmob.createFullscreen(callActivity, AMAAdMobConfig.getRevMobPlacementID());		
			revmobFs.setRevMobListener(new RevMobListener(this));

			revmob.printEnvironmentInformation(callActivity);
		}
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		// This clears the shared fullscreen for all instances. showInterstitial shows nothing
		// until a later successful request.
		revmobFs = null;
	}

	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request, Object customEventExtra) {
		Log.e(TAG,"requestInterstitialAd() CustomRevMob");
		callListener = listener;
		callActivity = activity;
		adObject = (AdMobInterstitialView) customEventExtra;
		addRevMobView();
	}

	public void showInterstitial() {
		// The null check covers a call before any request or after destroy, and isAdLoaded keeps
		// an unfinished ad from being shown.
		if (revmobFs != null && revmobFs.isAdLoaded()){
			revmobFs.show();
		}
	}

}

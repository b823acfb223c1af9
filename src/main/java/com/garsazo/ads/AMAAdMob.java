/*
 * Creates, caches and places ad views for an Android app through static state.
 * getInstance(context) must run first: its constructor stores the context, creates the relay
 * listener and a nine-slot view array, and starts each ad SDK only when its config values are
 * non-empty. addAMAAdView asks getAMAAd for a view, which checks connectivity and maps the ad type
 * to a slot-backed view, then puts that view into the placeholder and attaches listeners. destroy
 * tears down every slot and clears the shared state.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appflood.AppFlood;
import com.chartboost.sdk.ChartBoost;
import com.google.ads.AdSize;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;

public class AMAAdMob {

	private static AMAAdMob instance;
	private static Context callContext = null;
	/**
	 * Ad views by role; the getters below use slot 0 for empty views, 1 for the reused banner, 3
	 * for interstitials and 4 for the built-in interstitial.
	 */
	static AMAAdView adMobPlacemets[];
	/**
	 * Created by the constructor and attached to each newly placed view with flag true, ahead of
	 * the caller's listener with flag false.
	 */
	private static AdEventRelay listener;
	private static final String TAG = "AMAAdMob";
	private static String adEvent =  "Ad clicks on Banner";
	static long lastLoadTime = 0L;

	/**
	 * False when no context was stored, the connectivity service is missing, or there is no active
	 * network.
	 */
	private static boolean isConnected() {

		ConnectivityManager connectivity = null;
		if (callContext != null)
			connectivity = (ConnectivityManager) callContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (connectivity != null)
			info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info != null && info.isConnected())
				return true;
			return false;
		}
		return false;
	}

	/**
	 * A view with no parent is placed and gets both listeners; one already in this placeholder is
	 * returned as is, so listeners are not added again. A null placeholder still gets the
	 * listeners attached but nothing placed.
	 */
	public static AMAAdView addAMAAdView (int id, ViewGroup placeholder, Activity callActivity, AMAAdMobListener listener) {
		if (instance == null) {
			Log.e(TAG, "Error. Call AMAAdMob.getInstance() first and configure AMAAdMob!");
			Log.e(TAG, "Error. AMAAdMob configured with default values!");
			AMAAdMob.getInstance();
		}
		AMAAdView adView = getAMAAd(id, callActivity);
		if (adView != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent == null) {
				if (placeholder != null) {
					placeholder.removeAllViews();
					placeholder.addView(adView);
				}
				adView.addAMAAdMobListener(AMAAdMob.listener, true);
				adView.addAMAAdMobListener(listener, false);
			} else {
				if (parent != placeholder) {
					// This clears every child of the old parent, not just the ad view.
					AMAAdMob.removeViewFromParent(adView);
					if (placeholder != null) {
						placeholder.removeAllViews();
						placeholder.addView(adView);
					}
					adView.addAMAAdMobListener(AMAAdMob.listener, true);
					adView.addAMAAdMobListener(listener, false);
				}
			}
		}
		return adView;
	} 

	static AMAAdView getAMAAd (int adType, Activity callActivity) {
		AMAAdView view = null;
		if (isConnected()) {
			// Online mapping: 1 and 6 give the banner, 2, 3, 5, 7 and 8 an interstitial, 4 the
			// built-in interstitial, and any other type an empty view.
			switch (adType) {
			case 1:
			case 6:
				view = getAMAAdBanner(adType, callActivity);
				break;
				
			case 2:
			case 3:
			case 5:
			case 7:
			case 8:
				view = getAMAAdInterstitial(adType, callActivity);
				break;
				
			case 4:
				view = getGMGAdInterstitial(callActivity);
				break;
				
			default:
				view = getEmptyAd(adType, callActivity);
				break;
			}
		} else {
			// Offline, these types fall back to the built-in interstitial.
			switch (adType) {
			case 4:
			case 5:
			case 6:
			case 7:
				view = getGMGAdInterstitial(callActivity);
				break;
			// Offline, types 1, 2, 3, 8 and any unknown type get an empty view.
			default:
				view = getEmptyAd(adType, callActivity);
				break;
			}
		}

		return view;
	}

	private static AMAAdView getEmptyAd(int adType, Activity callActivity) {
		if (adMobPlacemets[0] != null) {
			adMobPlacemets[0].destroy();
			adMobPlacemets[0] = null;
		}
		adMobPlacemets [0] = new EmptyAdView(callActivity.getApplicationContext(), adType);
		return adMobPlacemets[0];
	}

	private static AMAAdView getAMAAdBanner(int adType, Activity callActivity) {
		if (adMobPlacemets[1] == null) {
			if (AMAAdMobConfig.getAdMobPlacemetsIds() == null) {
				return getEmptyAd(adType, callActivity);
			} else {
				adMobPlacemets[1] = new AdMobBannerView(AMAAdMobConfig.getAdMobPlacemetsIds()[1], callActivity, AdSize.BANNER, adType);
			}
		}

		// The banner is created once and kept; each request only changes its type.
		adMobPlacemets[1].setAdViewType(adType);
		return adMobPlacemets[1];
	}

	private static AMAAdView getAMAAdInterstitial(int adType, Activity callActivity) {
		if (adMobPlacemets[3] != null) {
			adMobPlacemets[3].destroy();
			adMobPlacemets[3] = null;
		}
		if (AMAAdMobConfig.getAdMobPlacemetsIds() == null)  {
			return getEmptyAd(adType, callActivity);
		} else {
			// The placement id is picked by adType, so the ids array needs more than adType
			// entries; type 8 needs at least nine.
			adMobPlacemets[3] = new AdMobInterstitialView(AMAAdMobConfig.getAdMobPlacemetsIds()[adType], callActivity, AdSize.BANNER, adType);
			if(! (callActivity instanceof AMAAdMobInterstitialActivity)) {
				((AdMobInterstitialView)adMobPlacemets[3]).attachActivity(callActivity);
			}
		}
		return adMobPlacemets[3];
	}

	private static AMAAdView getGMGAdInterstitial(Activity callActivity) {
		if (adMobPlacemets[4] != null) {
			adMobPlacemets[4].destroy();
			adMobPlacemets[4] = null;
		}
		adMobPlacemets[4] = new GmgInterstitialView(callActivity.getApplicationContext());
		return adMobPlacemets[4];
	}

	public static ViewGroup removeViewFromParent(ViewGroup view) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeAllViews();
				return parent;
			}
		}
		return null;
	}

	/**
	 * A failing destroy is logged and the slot is still cleared, so the loop reaches every slot.
	 * Once the array and instance are nulled, getInstance must run again before views are
	 * requested.
	 */
	public static void destroy() {
		if (adMobPlacemets != null) {
			for (int i = 0; i < adMobPlacemets.length; i++) {
				if (adMobPlacemets[i] != null) {
					try {
						adMobPlacemets[i].destroy();
					} catch (Exception e) {
						Log.e(TAG, "Error. at i="+i);
						e.printStackTrace();
					}
					adMobPlacemets[i] = null;
				}
			}
		}
		adMobPlacemets = null;
		instance = null;
		listener = null;
		
		// destroy AppFlood
		if (AMAAdMobConfig.getAppFloodAppID() != null && AMAAdMobConfig.getAppFloodAppID().length() > 0 &&
				AMAAdMobConfig.getAppFloodAppSecret() != null && AMAAdMobConfig.getAppFloodAppSecret().length() > 0) {
			// Torn down only under the same non-empty id and secret check used to initialise it.
			AppFlood.destroy();
		}
	}

	/**
	 * Runs once through getInstance; each SDK is set up only when its config values are non-empty,
	 * so the config setters must be called before this.
	 */
	private AMAAdMob(Context context) {
		AMAAdMob.instance = this;
		AMAAdMob.callContext = context;
		AMAAdMob.listener = new AdEventRelay(this);
		AMAAdMob.adMobPlacemets = new AMAAdView[9];

		// setup ChartBoost
		if (AMAAdMobConfig.getChartBoostAppID() != null && AMAAdMobConfig.getChartBoostAppID().length() > 0) {
			ChartBoost cb = ChartBoost.getSharedChartBoost(callContext);
			cb.setAppId(AMAAdMobConfig.getChartBoostAppID());
			cb.setAppSignature(AMAAdMobConfig.getChartBoostAppSignatureID());
			// Install ChartBoost
			cb.install();
		}
		
		// setup tapjoy
		if(AMAAdMobConfig.getTapJoyAppID() != null && AMAAdMobConfig.getTapJoyAppID().length() > 0) {
			TapjoyLog.enableLogging(true); //set debug level to true
			Hashtable<String,Object> connectflags = new Hashtable<String,Object>(); //optional connect flags
			TapjoyConnect.requestTapjoyConnect(callContext, 
					AMAAdMobConfig.getTapJoyAppID(), AMAAdMobConfig.getTapJoySecretKey(), connectflags);
		}
		
		// app flood
		if(AMAAdMobConfig.getAppFloodAppID() != null && AMAAdMobConfig.getAppFloodAppID().length() > 0
				&& AMAAdMobConfig.getAppFloodAppSecret() != null && AMAAdMobConfig.getAppFloodAppSecret().length() > 0) {
			AppFlood.initialize(context, AMAAdMobConfig.getAppFloodAppID(), AMAAdMobConfig.getAppFloodAppSecret(), 4);
		}
	}

	/**
	 * The context is used only on first creation; later calls return the existing instance and
	 * ignore it.
	 */
	public static AMAAdMob getInstance(Context context) {
		if (AMAAdMob.instance == null) {
			AMAAdMob.instance = new AMAAdMob(context);
		}
		return AMAAdMob.instance;
	}
	
	/**
	 * Rounds dp to pixels: e.g. density 1.5 and 33 give (int)(49.5 + 0.5) = 50. Without a context
	 * the value is returned unscaled.
	 */
	static int dxToPx(int dxValue) {
		if (callContext != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)callContext.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			int pixels = (int)(dxValue * metrics.density+0.5);
			return pixels;
		}
		return dxValue;
	}
	
	static AMAAdMob getInstance() {
		return getInstance(AMAAdMob.callContext);
	}
	
	/**
	 * The type and listener reach the activity through its static setters, not through intent
	 * extras.
	 */
	public static void startAMAAdInterstitialActivity(Activity callingActivity, int adType, AMAAdMobListener listener) {
		callingActivity.startActivity(new Intent(callingActivity, AMAAdMobInterstitialActivity.class));
		AMAAdMobInterstitialActivity.setBannerType(adType);
		AMAAdMobInterstitialActivity.setInterstitialListener(listener);
	}
	
}

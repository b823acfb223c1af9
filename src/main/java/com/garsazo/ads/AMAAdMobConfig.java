/*
 * A static settings store for the ad code: setters record placement ids, SDK app ids and secrets,
 * custom GMG banners and links, and the load interval. AMAAdMob reads these through the getters
 * when it builds ad views and starts SDKs. Every string and array getter logs an error when its
 * value is null or empty but still returns it, so callers must check for null themselves. The two
 * GMG array setters copy their input; all other setters store the value as given, null included.
 */
package com.garsazo.ads;

import android.util.Log;

public class AMAAdMobConfig {
 
	private static final String TAG = "AMAAdMobConfig";
	
	/**
	 * Defaults to 60 until setLoadInterval replaces it; no bound is checked.
	 */
	private static int loadInterval = 60;
	private static int[] customGMGBannerIds;
	private static String[] customGMGLinks;
	/**
	 * Indexed by ad type in AMAAdMob: slot 1 is the banner, and interstitial types read the entry
	 * at their own number.
	 */
	private static String[] adMobPlacemetsIds;
	private static String chartBoostAppSignatureID;
	private static String chartBoostAppID;
	private static String revMobAppID;
	private static String revMobPlacementID;
	private static String inneractiveAppID;
	/**
	 * Starts non-empty, so its getter does not log until it is set to null or an empty string.
	 */
	private static String leadBoltSectionID = "YOUR_LEADBOLT_SECTION_ID";
	private static String tapJoyAppID;
	private static String tapJoySecretKey;
	private static String sponsorPayAppID;
	private static String sponsorPaySecretKey;
	private static String sponsorPayUserID;
	private static String appFloodAppID;
	private static String appFloodAppSecret;

	/**
	 * Package-private constructor; every member is static.
	 */
	AMAAdMobConfig() {
	}

	protected static String[] getAdMobPlacemetsIds() {
		// Logs but does not throw; AMAAdMob falls back to an empty view when this returns null.
		if (adMobPlacemetsIds == null || (adMobPlacemetsIds != null && adMobPlacemetsIds.length == 0))
			Log.e(TAG, "Error. No AdMob placements ids defined!");
		return adMobPlacemetsIds;
	}

	static int[] getCustomGMGBannerIds() {
		if (customGMGBannerIds == null || (customGMGBannerIds != null && customGMGBannerIds.length == 0))
			Log.e(TAG, "Error. No GMG banners defined!");
		return customGMGBannerIds;
	}
	
	static String[] getCustomGMGLinks() {
		if (customGMGLinks == null || (customGMGLinks != null && customGMGLinks.length == 0))
			Log.e(TAG, "Error. No GMG links defined!");
		return customGMGLinks;
	}
	
	/**
	 * Stores the caller's array itself, unlike the GMG setters, so later edits to that array are
	 * seen by AMAAdMob.
	 */
	public static void setAdMobPlacemetsIds(String[] adMobPlacemetsIds) {
		AMAAdMobConfig.adMobPlacemetsIds = adMobPlacemetsIds;
	}
	
	public static void setChartBoostAppID(String chartBoostAppID) {
		AMAAdMobConfig.chartBoostAppID = chartBoostAppID;
	}
	public static void setChartBoostAppSignatureID(String chartBoostAppSignatureID) {
		AMAAdMobConfig.chartBoostAppSignatureID = chartBoostAppSignatureID;
	}
	
	/**
	 * ChartBoost setup in AMAAdMob runs only when this is non-empty; the signature is read only
	 * after that check.
	 */
	static String getChartBoostAppID() {
		if (chartBoostAppID == null || (chartBoostAppID != null && chartBoostAppID.length() == 0))
			Log.e(TAG, "Error. ChartBoost not configured! Please configure it if you are using it in your application.");
		return chartBoostAppID;
	}
	/**
	 * Passed on even when unset, as long as the app id check passed.
	 */
	static String getChartBoostAppSignatureID() {
		if (chartBoostAppSignatureID == null || (chartBoostAppSignatureID != null && chartBoostAppSignatureID.length() == 0))
			Log.e(TAG, "Error. Chartboost app not configured! Please configure it if you are using it in your application.");
		return chartBoostAppSignatureID;
	}
	/**
	 * Null input leaves the stored array as it was; an empty array clears it to null; otherwise a
	 * copy is kept, so later changes to the caller's array have no effect.
	 */
	public static void setCustomGMGBannerIds(int[] customGMGBannerIds) {
		if (customGMGBannerIds != null) {
			AMAAdMobConfig.customGMGBannerIds = null;
			int size = customGMGBannerIds.length;
			if (size > 0) {
				AMAAdMobConfig.customGMGBannerIds = new int[size];
				for (int i = 0; i < size; i++) {
					AMAAdMobConfig.customGMGBannerIds[i] = customGMGBannerIds[i];  
				}
			}
		}
	}
	
	/**
	 * Same rule as the banner ids: null is ignored, empty clears to null, anything else is copied
	 * element by element.
	 */
	public static void setCustomGMGLinks(String[] customGMGLinks) {
		if (customGMGLinks != null) {
			AMAAdMobConfig.customGMGLinks = null;
			int size = customGMGLinks.length;
			if (size > 0) {
				AMAAdMobConfig.customGMGLinks = new String[size];
				for (int i = 0; i < size; i++) {
					AMAAdMobConfig.customGMGLinks[i] = customGMGLinks[i];  
				}
			}
		}
	}
	
	public static void setLoadInterval(int loadInterval) {
		AMAAdMobConfig.loadInterval = loadInterval;
	}
	
	/**
	 * Returns the interval without logging, since an int always holds a value.
	 */
	public static int getLoadInterval() {
		return AMAAdMobConfig.loadInterval;
	}
	
	/**
	 * Like the other getters from here down, an unset value is logged and returned as null or
	 * empty.
	 */
	static String getRevMobAppID() {
		if (revMobAppID == null || (revMobAppID != null && revMobAppID.length() == 0))
			Log.e(TAG, "Error. Revmob app id not configured! Please configure it if you are using it in your application.");
		return revMobAppID;
	}
	
	static String getRevMobPlacementID() {
		if (revMobPlacementID == null || (revMobPlacementID != null && revMobPlacementID.length() == 0))
			Log.e(TAG, "Error. Revmob placement id not configured! Please configure it if you are using it in your application.");
		return revMobPlacementID;
	}
	
	static String getInneractiveAppID() {
		if (inneractiveAppID == null || (inneractiveAppID != null && inneractiveAppID.length() == 0))
			Log.e(TAG, "Error. Inneractive not configured! Please configure it if you are using it in your application.");
		return inneractiveAppID;
	}
	
	static String getLeadBoltSectionID() {
		if (leadBoltSectionID == null || (leadBoltSectionID != null && leadBoltSectionID.length() == 0))
			Log.e(TAG, "Error. Leadbolt not configured! Please configure it if you are using it in your application.");
		return leadBoltSectionID;
	}
	
	/**
	 * Tapjoy connects in AMAAdMob only when this is non-empty; the secret key is then passed as
	 * is, even if unset.
	 */
	public static String getTapJoyAppID() {
		if (tapJoyAppID == null || (tapJoyAppID != null && tapJoyAppID.length() == 0))
			Log.e(TAG, "Error. Tapjoy not configured! Please configure it if you are using it in your application.");
		return tapJoyAppID;
	}
	
	public static String getTapJoySecretKey() {
		if (tapJoySecretKey == null || (tapJoySecretKey != null && tapJoySecretKey.length() == 0))
			Log.e(TAG, "Error. Tapjoy secret key not configured! Please configure it if you are using it in your application.");
		return tapJoySecretKey;
	}
	
	public static String getSponsorPayAppID() {
		if (sponsorPayAppID == null || (sponsorPayAppID != null && sponsorPayAppID.length() == 0))
			Log.e(TAG, "Error. Sponsorpay app id not configured! Please configure it if you are using it in your application.");
		return sponsorPayAppID;
	}
	
	public static String getSponsorPaySecretKey() {
		if (sponsorPaySecretKey == null || (sponsorPaySecretKey != null && sponsorPaySecretKey.length() == 0))
			Log.e(TAG, "Error. Sponsorpay secret key not configured! Please configure it if you are using it in your application.");
		return sponsorPaySecretKey;
	}
	
	public static String getSponsorPayUserID() {
		if (sponsorPayUserID == null || (sponsorPayUserID != null && sponsorPayUserID.length() == 0))
			Log.e(TAG, "Error. Sponsorpay user id not configured! Please configure it if you are using it in your application.");
		return sponsorPayUserID;
	}
	
	/**
	 * AppFlood is initialised and destroyed only when both this id and the secret below are
	 * non-empty.
	 */
	public static String getAppFloodAppID() {
		if (appFloodAppID == null || (appFloodAppID != null && appFloodAppID.length() == 0))
			Log.e(TAG, "Error. AppFlood app id not configured! Please configure it if you are using it in your application.");
		return appFloodAppID;
	}
	
	public static String getAppFloodAppSecret() {
		if (appFloodAppSecret == null || (appFloodAppSecret != null && appFloodAppSecret.length() == 0))
			Log.e(TAG, "Error. AppFlood secret key not configured! Please configure it if you are using it in your application.");
		return appFloodAppSecret;
	}
	
	/**
	 * Setters accept null or empty, which the matching getter then reports as not configured.
	 */
	public static void setRevMobAppID(String revMobAppID) {
		AMAAdMobConfig.revMobAppID = revMobAppID;
	}
	
	public static void setRevMobPlacementID(String revMobPlacementID) {
		AMAAdMobConfig.revMobPlacementID = revMobPlacementID;
	}
	
	public static void setInneractiveAppID(String inneractiveAppID) {
		AMAAdMobConfig.inneractiveAppID = inneractiveAppID;
	}
	
	public static void setLeadBoltSectionID(String leadBoltSectionID) {
		AMAAdMobConfig.leadBoltSectionID = leadBoltSectionID;
	}
	
	public static void setTapJoyAppID(String tapJoyAppID) {
		AMAAdMobConfig.tapJoyAppID = tapJoyAppID;
	}

	public static void setTapJoySecretKey(String tapJoySecretKey) {
		AMAAdMobConfig.tapJoySecretKey = tapJoySecretKey;
	}
	
	public static void setSponsorPayAppID(String sponsorPayAppID) {
		AMAAdMobConfig.sponsorPayAppID = sponsorPayAppID;
	}
	
	public static void setSponsorPaySecretKey(String sponsorPaySecretKey) {
		AMAAdMobConfig.sponsorPaySecretKey = sponsorPaySecretKey;
	}
	
	public static void setSponsorPayUserID(String sponsorPayUserID) {
		AMAAdMobConfig.sponsorPayUserID = sponsorPayUserID;
	}
	
	public static void setAppFloodAppID(String appFloodAppID) {
		AMAAdMobConfig.appFloodAppID = appFloodAppID;
	}
	
	public static void setAppFloodAppSecret(String appFloodAppSecret) {
		AMAAdMobConfig.appFloodAppSecret = appFloodAppSecret;
	}
}

package com.VelmeTec.analytics;

import android.content.Context;

import com.VelmeTec.FeatureFlags;
import com.flurry.android.FlurryAgent;

//******************************************************************************************
//******************************************************************************************
/**
 * Helper class for Flurry analytics.
 * Flurry API Key must be set with FlurrySession.setApiKey() before any session can be started
 * with FlurrySession.startSession()
 */
public final class FlurrySession {
	//==============================================================================================

	// Flurry API key.
	private static String apiKey;

	//==============================================================================================
	/**
	 * Starts a Flurry session if Flurry is enabled in the feature flags (0x10).
	 */
	public static void startSession(Context context) {
		// Bit 0x10 of the feature flags gates all Flurry calls; when it is clear no session starts
		// and the stored key is not used.
		if ((FeatureFlags.flags & FeatureFlags.FLURRY_ENABLED) != 0) {
			String apiKey = FlurrySession.apiKey;
			// Location reporting is switched off before the session starts so the setting already
			// applies to this session.
			FlurryAgent.setReportLocation(false);
			FlurryAgent.onStartSession(context, FlurrySession.apiKey);
		}
	}

	//==============================================================================================
	/**
	 * Set Flurry API key.
	 */
	public static void setApiKey(String apiKey) {
		// Only stores the key; it must be set before startSession, which passes the stored value
		// to FlurryAgent as is, even if null.
		FlurrySession.apiKey = apiKey;
	}
	
	//==============================================================================================
}
//******************************************************************************************
//******************************************************************************************

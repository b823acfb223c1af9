/*
 * Answers one question about the current network: whether it is a connected mobile link of the
 * EDGE or GPRS generation. A missing service or an absent network counts as not slow.
 */
package com.bravalor.jokerly.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type checks used before a video is streamed.
 */
public class Connectivity {

	/**
	 * True when the active network is a mobile one of the EDGE or GPRS generation, too slow for
	 * smooth video.
	 */
	public static boolean isConnectionEdge(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An absent network, one that is still connecting, and Wi-Fi or any other non-mobile type
		// all return false before the subtype is read.
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		int subType = info.getSubtype();
		return subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_GPRS;
	}
}

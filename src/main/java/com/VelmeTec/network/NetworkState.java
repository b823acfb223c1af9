/*
 * Tracks whether the active connection is Wi-Fi, mobile or neither. The system services come from
 * GameView.activity in init and are dropped in release.
 */
package com.VelmeTec.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.VelmeTec.GameView;

public final class NetworkState {
	
	private static WifiManager wifiManager; 
	private static ConnectivityManager connectivityManager;
	private static int networkType;	// 0 == mobile, 1 == wifi, -1 == none
	
	
	private static int preference;	 // for reference only
  
    
    public static void init() {
    	wifiManager = (WifiManager)GameView.activity.getSystemService( Context.WIFI_SERVICE );
        // The connectivity manager is fetched only when a Wi-Fi manager exists, so later calls
        // test wifiManager before using either service.
        if( wifiManager != null ) {
        	connectivityManager = (ConnectivityManager)GameView.activity.getSystemService( Context.CONNECTIVITY_SERVICE );
        	updateNetworkType();
        	if( wifiManager != null && ( preference = connectivityManager.getNetworkPreference() ) != 1 ) {
        		
        	}
        }
    }
    
    
    public static void release() {
    	wifiManager = null;
    	connectivityManager = null;
    }
    
    
    /**
     * Returns 1 for Wi-Fi, 0 for mobile and -1 for any other type. With no active network it
     * stores -1. Before init or after release it returns -1 and leaves networkType unchanged.
     */
    public static int updateNetworkType() {
    	if( wifiManager != null ) {
    		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
    		if( netInfo != null ) {
    			String ulTypeName = netInfo.getTypeName().toUpperCase();
    			if( ulTypeName.equals( "WIFI" ) )
    				networkType = 1;
    			else if( ulTypeName.equals( "MOBILE" ) )
    				networkType = 0;
    			else
    				networkType = -1;
    			return networkType;
    		}
    		else
    			networkType = -1;
    	}
    	return -1;
    }
    
	
}

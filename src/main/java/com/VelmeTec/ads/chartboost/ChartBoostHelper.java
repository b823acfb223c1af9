package com.VelmeTec.ads.chartboost;

import android.app.Activity;

import com.chartboost.sdk.ChartBoost;

/**
 * Static holder for the shared ChartBoost session; setCredentials must be called before start,
 * since start passes whatever appId and appSignature hold at that moment, null included.
 */
public final class ChartBoostHelper
{
    // instance of ChartBoostListener
    private static ChartBoostListener delegate;
    // instance of ChartBoost
    private static ChartBoost         chartBoost;
    // application ID
    private static String             appId;
    // application signature
    private static String             appSignature;

    /**
     * Destroy chartBoost instance
     */
    public static void release()
    {
        // check if instance is available
        if(chartBoost != null)
        {
            // reset values
            chartBoost.setDelegate(null);
            // Both references are dropped together so a later start builds a fresh listener for
            // the new activity; when chartBoost is already null nothing is cleared.
            delegate = null;
            chartBoost = null;
        }
    }

    /**
     * Initialize chartBoost
     */
    public static void start(Activity activity)
    {
        // previous instance (not used)
        ChartBoost oldValue = chartBoost;
        // retrieve current instance
        chartBoost = ChartBoost.getSharedChartBoost(activity);
        // set credentials
        chartBoost.setAppId(appId);
        chartBoost.setAppSignature(appSignature);
        // set delegate value
        delegate = new ChartBoostListener(activity);
        // The listener keeps a reference to this activity, so release should be called before the
        // activity goes away.
        chartBoost.setDelegate(delegate);
        // install ChartBoost
        chartBoost.install();
    }

    /**
     * Sets account credentials using app Id and app signature provided by the provider
     */
    public static void setCredentials(String id, String signature)
    {
        // save credentials
        appId = id;
        appSignature = signature;
    }
}

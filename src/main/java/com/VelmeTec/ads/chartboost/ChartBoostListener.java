package com.VelmeTec.ads.chartboost;

import android.app.Activity;
import android.view.View;

import com.chartboost.sdk.ChartBoostDelegate;

/**
 * Every should* callback returns true, so requests and displays always go ahead; the did*
 * callbacks take no action.
 */
public final class ChartBoostListener extends ChartBoostDelegate
{
    // instance of calling activity
    Activity activity;

    // constructor
    public ChartBoostListener(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning false here would hide the loading view shown while More Apps loads.
     */
    @Override
    public final boolean shouldDisplayLoadingViewForMoreApps()
    {
        // allow displaying default loading view
        return true;
    }

    /**
     * Returning false would stop ChartBoost from fetching interstitials at all.
     */
    @Override
    public final boolean shouldRequestInterstitial()
    {
        // allow requesting interstitials
        return true;
    }

    /**
     * Returning false would block an interstitial that has already loaded from being shown.
     */
    @Override
    public final boolean shouldDisplayInterstitial(View interstitialView)
    {
        // allow continue
        return true;
    }

    @Override
    public final boolean shouldRequestMoreApps()
    {
        // request More Apps by default
        return true;
    }

    @Override
    public final boolean shouldDisplayMoreApps(View moreAppsView)
    {
        // allow displaying currently loaded More Apps
        return true;
    }

    /**
     * Left empty on purpose; clicks, closes and load failures produce no game-side effect.
     */
    @Override
    public final void didClickInterstitial(View interstitialView)
    {
        // called after user has tapped on interstitial ad
    }

    @Override
    public final void didClickMoreApps(View view)
    {
        // called after a user has tapped on a More Apps ad
    }

    @Override
    public final void didCloseInterstitial(View interstitialView)
    {
        // called after a user has clicked on ad and it has been dismissed
    }

    @Override
    public final void didCloseMoreApps(View moreAppsView)
    {
        // called when More Apps has been dismissed
    }

    @Override
    public final void didDismissInterstitial(View interstitialView)
    {
        // called after interstitial has been dismissed
    }

    @Override
    public final void didDismissMoreApps(View view)
    {
        // called after More Apps has been dismissed
    }

    @Override
    public final void didFailToLoadInterstitial()
    {
        // called after ChartBoost has failed to fetch an interstitial
    }

    @Override
    public final void didFailToLoadMoreApps()
    {
        // called after ChartBoost has failed to fetch More Apps
    }
}

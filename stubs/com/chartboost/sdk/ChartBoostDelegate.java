// Stand-in for the Chartboost SDK's ChartBoostDelegate: the app's say in, and news of, interstitials and "more apps".
package com.chartboost.sdk;

import android.view.View;

/**
 * Each should-method answers true and each did-method does nothing, so a subclass overrides only
 * the callbacks it needs.
 */
public abstract class ChartBoostDelegate
{
	public boolean shouldRequestInterstitial()
	{
		return true;
	}

	public boolean shouldDisplayInterstitial(View interstitialView)
	{
		return true;
	}

	public void didFailToLoadInterstitial()
	{
	}

	public void didClickInterstitial(View interstitialView)
	{
	}

	public void didCloseInterstitial(View interstitialView)
	{
	}

	public void didDismissInterstitial(View interstitialView)
	{
	}

	public boolean shouldRequestMoreApps()
	{
		return true;
	}

	public boolean shouldDisplayMoreApps(View moreAppsView)
	{
		return true;
	}

	public boolean shouldDisplayLoadingViewForMoreApps()
	{
		return true;
	}

	public void didFailToLoadMoreApps()
	{
	}

	public void didClickMoreApps(View moreAppsView)
	{
	}

	public void didCloseMoreApps(View moreAppsView)
	{
	}

	public void didDismissMoreApps(View moreAppsView)
	{
	}
}

// Stand-in for the Chartboost SDK's ChartBoost: loads no ad; an interstitial request ends in didFailToLoadInterstitial.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared object. showInterstitial asks the delegate whether to request; if so the delegate
 * hears, on the main thread, that no interstitial loaded.
 */
public class ChartBoost
{
	private static ChartBoost shared;

	private Context context;
	private String appId;
	private String appSignature;
	private ChartBoostDelegate delegate;
	private boolean installed;

	private ChartBoost()
	{
	}

	public static synchronized ChartBoost getSharedChartBoost(Context context)
	{
		if (shared == null)
			shared = new ChartBoost();
		shared.context = context;
		return shared;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setAppSignature(String appSignature)
	{
		this.appSignature = appSignature;
	}

	public void setDelegate(ChartBoostDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void install()
	{
		installed = true;
	}

	public void showInterstitial()
	{
		final ChartBoostDelegate requester = delegate;
		if (requester != null && !requester.shouldRequestInterstitial())
			return;
		// Always reports a failed load on the main thread, where Chartboost would fetch and show
		// an interstitial.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (requester != null)
					requester.didFailToLoadInterstitial();
			}
		});
	}

	public void clearCache()
	{
	}
}

// Stand-in for the Tapjoy SDK's TapjoyConnect: no Tapjoy server, a point balance of 0 and no ads.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

/**
 * Answers on the calling thread: the balance is always 0 points, spending or awarding 0 points
 * succeeds with that balance and any other amount fails; a full screen ad never loads, and the
 * offer wall never opens.
 */
public class TapjoyConnect
{
	private static TapjoyConnect instance;

	private final String appId;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	private TapjoyViewNotifier viewNotifier;
	private boolean displayAdAutoRefresh;
	private boolean paused;

	private TapjoyConnect(String appId)
	{
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, Object> flags)
	{
		instance = new TapjoyConnect(appId);
	}

	/** Null until requestTapjoyConnect has run. */
	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier)
	{
		earnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier)
	{
		viewNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		notifier.getUpdatePoints("points", 0);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		if (amount == 0)
			notifier.getSpendPointsResponse("points", 0);
		else
			notifier.getSpendPointsResponseFailed("TapjoyConnect stand-in: balance is 0 points");
	}

	public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier)
	{
		if (amount == 0)
			notifier.getAwardPointsResponse("points", 0);
		else
			notifier.getAwardPointsResponseFailed("TapjoyConnect stand-in: no Tapjoy server");
	}

	public void showOffers()
	{
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier)
	{
		notifier.getFullScreenAdResponseFailed(0);
	}

	public void showFullScreenAd()
	{
	}

	public void enableDisplayAdAutoRefresh(boolean enable)
	{
		displayAdAutoRefresh = enable;
	}

	public void appPause()
	{
		paused = true;
	}

	public void appResume()
	{
		paused = false;
	}
}

// Stand-in for the InnerActive SDK's InneractiveAd: an empty ad view whose load always ends in onIaAdFailed.
package com.inneractive.api.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.Hashtable;

/**
 * Starts loading when built, like the real view; the listener set by then hears on the main thread
 * that no ad came.
 */
public class InneractiveAd extends LinearLayout
{
	private final String appId;
	private final IaAdType adType;
	private InneractiveAdListener listener;

	public enum IaAdType
	{
		Banner
	}

	public InneractiveAd(Activity activity, String appId, IaAdType adType, int reloadTime, Hashtable metaData)
	{
		super(activity);
		this.appId = appId;
		this.adType = adType;
		// Fails once; reloadTime and metaData are ignored, unlike the SDK's view, which reloads on
		// that interval.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onIaAdFailed();
			}
		});
	}

	public void setInneractiveListener(InneractiveAdListener listener)
	{
		this.listener = listener;
	}
}

// Stand-in for the RevMob SDK's Fullscreen ad: never loads; its listener hears onRevMobAdNotReceived.
package com.revmob.ads.fullscreen;

import android.os.Handler;
import android.os.Looper;

import com.revmob.RevMobAdsListener;

public class Fullscreen
{
	private final String placementId;
	private RevMobAdsListener listener;

	/** Starts loading at once; the listener set by then hears on the main thread that no ad came. */
	public Fullscreen(String placementId)
	{
		this.placementId = placementId;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onRevMobAdNotReceived("no ad for placement " + Fullscreen.this.placementId);
			}
		});
	}

	public void setRevMobListener(RevMobAdsListener listener)
	{
		this.listener = listener;
	}

	public boolean isAdLoaded()
	{
		return false;
	}

	/** Nothing loaded, so nothing is shown. */
	public void show()
	{
	}
}

// Stand-in for the legacy AdMob SDK's AdView: an empty banner view; every loadAd ends in onFailedToReceiveAd(NO_FILL).
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad
{
	private final String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		adListener = listener;
	}

	/** Loads nothing: the listener hears on the main thread that no ad filled the request. */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!destroyed && adListener != null)
					adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
		adListener = null;
	}
}

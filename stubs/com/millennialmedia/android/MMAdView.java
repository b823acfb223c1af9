// Stand-in for the Millennial Media SDK's MMAdView: an empty banner view that reports MMAdFailed once it is shown.
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Hashtable;

/**
 * Loads nothing: when the view is attached to a window it asks for an ad, and its listener hears on
 * the main thread that none came.
 */
public class MMAdView extends View
{
	private final String apid;
	private final String adType;
	private MMAdListener listener;
	private Hashtable<String, String> metaValues;

	public interface MMAdListener
	{
		void MMAdReturned(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);

		void MMAdCachingCompleted(MMAdView adView, boolean success);
	}

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval)
	{
		super(activity);
		this.apid = apid;
		this.adType = adType;
	}

	public void setListener(MMAdListener listener)
	{
		this.listener = listener;
	}

	public void setMetaValues(Hashtable<String, String> metaValues)
	{
		this.metaValues = metaValues;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.MMAdFailed(MMAdView.this);
			}
		});
	}
}

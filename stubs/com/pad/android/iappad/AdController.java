// Stand-in for the LeadBolt SDK's AdController: loads no ad; each load ends in the listener's onAdFailed.
package com.pad.android.iappad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pad.android.listener.AdListener;

public class AdController
{
	private final String sectionId;
	private AdListener listener;
	private boolean destroyed;

	public AdController(Activity activity, String sectionId)
	{
		this(activity, sectionId, null);
	}

	public AdController(Activity activity, String sectionId, AdListener listener)
	{
		this.sectionId = sectionId;
		this.listener = listener;
	}

	/** The listener hears on the main thread that no ad came. */
	public void loadAd()
	{
		final AdListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!destroyed && target != null)
					target.onAdFailed();
			}
		});
	}

	public void destroyAd()
	{
		destroyed = true;
		listener = null;
	}

	void setListener(AdListener listener)
	{
		this.listener = listener;
	}
}

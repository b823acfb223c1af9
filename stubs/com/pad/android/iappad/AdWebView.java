// Stand-in for the LeadBolt SDK's AdWebView: an empty banner view that shows its controller's ad (never one).
package com.pad.android.iappad;

import android.app.Activity;
import android.view.View;

import com.pad.android.listener.AdListener;

public class AdWebView extends View
{
	private final AdController controller;

	public AdWebView(Activity activity, AdController controller, boolean autoLoad, AdListener listener)
	{
		super(activity);
		this.controller = controller;
		controller.setListener(listener);
	}

	public void showAd()
	{
		controller.loadAd();
	}
}

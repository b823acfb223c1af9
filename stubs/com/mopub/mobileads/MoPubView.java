// Stand-in for the MoPub SDK 1.x's MoPubView: the banner view and the listener interfaces of its events.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View
{
	public interface OnAdWillLoadListener
	{
		void OnAdWillLoad(MoPubView adView, String url);
	}

	public interface OnAdLoadedListener
	{
		void OnAdLoaded(MoPubView adView);
	}

	public interface OnAdFailedListener
	{
		void OnAdFailed(MoPubView adView);
	}

	public interface OnAdClosedListener
	{
		void OnAdClosed(MoPubView adView);
	}

	public interface OnAdPresentedOverlayListener
	{
		void OnAdPresentedOverlay(MoPubView adView);
	}

	public MoPubView(Context context)
	{
		super(context);
	}
}

// Stand-in for the LeadBolt SDK's AdListener: the news of a LeadBolt ad.
package com.pad.android.listener;

public interface AdListener
{
	void onAdLoaded();

	void onAdFailed();

	void onAdClicked();

	void onAdClosed();

	void onAdHidden();

	void onAdCompleted();

	void onAdAlreadyCompleted();

	void onAdPaused();

	void onAdResumed();

	void onAdProgress();
}

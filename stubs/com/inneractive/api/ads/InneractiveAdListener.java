// Stand-in for the InnerActive SDK's InneractiveAdListener: the news of an InneractiveAd.
package com.inneractive.api.ads;

public interface InneractiveAdListener
{
	void onIaAdReceived();

	void onIaDefaultAdReceived();

	void onIaAdFailed();

	void onIaAdClicked();

	void onIaAdExpand();

	void onIaAdExpandClosed();

	void onIaAdResize();

	void onIaAdResizeClosed();
}

// Stand-in for the RevMob SDK's RevMobAdsListener: the news of a RevMob ad.
package com.revmob;

public interface RevMobAdsListener
{
	void onRevMobAdReceived();

	void onRevMobAdNotReceived(String message);

	void onRevMobAdDisplayed();

	void onRevMobAdDismiss();

	void onRevMobAdClicked();
}

// Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier: points earned outside the app.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier
{
	void earnedTapPoints(int amount);
}

// Stand-in for the Tapjoy SDK's TapjoyNotifier: answer to a point balance request.
package com.tapjoy;

public interface TapjoyNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}

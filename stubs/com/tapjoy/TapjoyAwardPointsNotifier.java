// Stand-in for the Tapjoy SDK's TapjoyAwardPointsNotifier: answer to an award request.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier
{
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}

// Stand-in for the Tapjoy SDK's TapjoyFullScreenAdNotifier: answer to a full screen ad request.
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier
{
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}

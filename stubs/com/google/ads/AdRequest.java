// Stand-in for the legacy AdMob SDK's AdRequest: a request for one ad, and why one failed.
package com.google.ads;

public class AdRequest
{
	/**
	 * Only NO_FILL; the SDK also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode
	{
		NO_FILL
	}
}

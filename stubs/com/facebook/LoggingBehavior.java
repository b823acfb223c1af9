// Stand-in for the Facebook SDK 3.x's LoggingBehavior: what the SDK may write to the log.
package com.facebook;

public enum LoggingBehavior
{
	/**
	 * The only constant here; the SDK also has REQUESTS, CACHE and others.
	 */
	INCLUDE_ACCESS_TOKENS
}

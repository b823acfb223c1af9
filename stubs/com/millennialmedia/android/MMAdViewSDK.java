// Stand-in for the Millennial Media SDK's MMAdViewSDK: the SDK-wide log level.
package com.millennialmedia.android;

public class MMAdViewSDK
{
	public static int logLevel;
}

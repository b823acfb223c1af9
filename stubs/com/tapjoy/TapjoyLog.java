// Stand-in for the Tapjoy SDK's TapjoyLog: the logging switch.
package com.tapjoy;

public class TapjoyLog
{
	private static boolean loggingEnabled;

	public static void enableLogging(boolean enable)
	{
		loggingEnabled = enable;
	}
}

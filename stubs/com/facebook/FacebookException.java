// Stand-in for the Facebook SDK 3.x's FacebookException: an unchecked error of a Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException
{
	/**
	 * Only this constructor; the SDK also takes a cause or format arguments.
	 */
	public FacebookException(String message)
	{
		super(message);
	}
}

// Stand-in for the Facebook SDK 3.x's SessionState: the states a stand-in Session goes through.
package com.facebook;

/**
 * Lacks the SDK's OPENING, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED states.
 */
public enum SessionState
{
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENED,
	CLOSED;

	public boolean isOpened()
	{
		return this == OPENED;
	}

	public boolean isClosed()
	{
		return this == CLOSED;
	}
}

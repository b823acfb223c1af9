// Stand-in for the Orange payment SDK's VersioningException: the SDK and the Orange app do not match.
package fr.orange.sdk.payment.exception;

public class VersioningException extends Exception
{
	public VersioningException(String message)
	{
		super(message);
	}
}

/*
 * A checked exception for checkout errors, with an optional message.
 */
package com.VelmeTec.purchase.GoogleCheckout.errors;

public final class CheckoutException extends Exception
{
	public CheckoutException()
	{
		super();
	}

	public CheckoutException(String message)
	{
		super(message);
	}
}

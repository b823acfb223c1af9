// Stand-in for the Facebook SDK 3.x's HttpMethod: the verb of a Graph request.
package com.facebook;

public enum HttpMethod
{
	GET,
	/**
	 * No DELETE here; the SDK's HttpMethod also has it.
	 */
	POST
}

// Stand-in for the Facebook SDK 3.x's SessionLoginBehavior: how a login is carried out.
package com.facebook;

/**
 * Only SUPPRESS_SSO here; the SDK also has SSO_WITH_FALLBACK and SSO_ONLY.
 */
public enum SessionLoginBehavior
{
	SUPPRESS_SSO
}

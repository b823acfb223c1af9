// Stand-in for the Vungle SDK 1.x's advert settings class (named a_2 in VungleAdvert), as VungleAdvert uses it.
package com.vungle.sdk;

final class a_2
{
	/** Store page of the advertised app, and the page to open instead of it. */
	String c;
	String d;
	/** Video height and width. */
	int k;
	int l;
}

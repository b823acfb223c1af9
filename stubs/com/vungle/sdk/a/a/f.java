// Stand-in for the Vungle SDK 1.x's class a.a.f (the pages to open after the store page), as VungleAdvert uses it.
package com.vungle.sdk.a.a;

import java.util.ArrayList;
import java.util.List;

public final class f
{
	private static final List<String> urls = new ArrayList<String>();

	public static synchronized void a()
	{
		urls.clear();
	}

	public static synchronized void a(String url)
	{
		urls.add(url);
	}
}

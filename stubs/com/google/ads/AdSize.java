// Stand-in for the legacy AdMob SDK's AdSize: a banner's size in dp.
package com.google.ads;

/**
 * Only BANNER and no size getters, unlike the SDK.
 */
public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}

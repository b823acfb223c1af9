// Stand-in for the Vungle SDK 1.x's class aj (the cached advert and its files), as VungleAdvert uses it.
package com.vungle.sdk;

final class aj
{
	private static aj cached;

	final Files a;

	aj(Files files)
	{
		a = files;
	}

	/** The cached advert, or null: the stand-in downloads none. */
	static aj e()
	{
		return cached;
	}

	static final class Files
	{
		private final String videoUrl;
		private final String preRollPath;
		private final String endCardPath;

		Files(String videoUrl, String preRollPath, String endCardPath)
		{
			this.videoUrl = videoUrl;
			this.preRollPath = preRollPath;
			this.endCardPath = endCardPath;
		}

		String b()
		{
			return videoUrl;
		}

		String c()
		{
			return preRollPath;
		}

		String d()
		{
			return endCardPath;
		}
	}
}

/*
 * Reads feature settings into static fields: the features.txt asset is split into lines, and each
 * named setting is looked up and turned into a bit in flags, a volume, or part of eglConfig. Every
 * lookup asks DeviceInfo.extractValue with a null source first, and only if that yields nothing
 * tries the lines in order, keeping the first value found. loadFeatures zeroes flags and then has
 * each reader set or clear its own bit, so the bits reflect only the latest load. Other classes
 * such as P_CMainApp read flags and eglConfig after loading.
 */
package com.VelmeTec;

import com.VelmeTec.resource.AssetStore;

public final class FeatureFlags
{
	/**
	 * Bit set built from the constants below; test a feature with (flags & CONSTANT) != 0.
	 */
	public static int flags;
	/**
	 * Six sizes in the order red, green, blue, alpha, depth, stencil, or null when any of them is
	 * missing or does not parse.
	 */
	public static int[] eglConfig;
	/**
	 * Capped at 100 by loadFeatures; -1 when the setting is absent or not an integer, with
	 * MUSIC_ENABLED cleared in that case.
	 */
	public static int musicVolume;
	public static int sfxVolume;
	
	/**
	 * Each constant below is a distinct single bit, so they can be OR'ed together without
	 * clashing.
	 */
	public static final int MEMORY_STATISTICS = 0x00000001;
	public static final int XPERIA_PLAY_DEVICE = 0x00000002;
	public static final int MUSIC_ENABLED = 0x00000004;
	public static final int SOUND_EFFECTS_ENABLED = 0x00000008;
	public static final int FACEBOOK = 0x00000020;
	public static final int FLURRY_ENABLED = 0x00000010;
	public static final int TWITTER = 0x00000080;
	public static final int ABH = 0x00002000;
	public static final int TAPJOY = 0x00004000;
	public static final int TAPJOY_BANNER = 0x00008000;
	public static final int GOOGLE_PURCHASE = 0x00000400;
	public static final int MILLENNIAL = 0x00400000;
	public static final int AMA_ADS = 0x00200000;
	public static final int AMA_NOTIFICATION = 0x02000000;
	public static final int J_VIDEO = 0x10000000;
	public static final int VUNGLE = 0x40000000;
	public static final int RATER = 0x04000000;
	public static final int SCREEN_TIMEOUT = 0x08000000;
	
	/**
	 * Returns the parsed integer and sets resultSetFlags, or returns -1 and clears it; e.g. a
	 * value of "75" gives 75 with the bit set, while "loud" gives -1 with the bit cleared.
	 */
	private static int readFeatureInt(String itemName, String[] config, int resultSetFlags)
	{
		int result;
		String value;
		int i;
		
		value = DeviceInfo.extractValue(null, itemName);
		
		if(value == null)
		{
			if(config != null)
			{
				i = 0;
				
				// Stops at the first line that yields a value, so an earlier line wins over a
				// later duplicate.
				do
				{
					value = DeviceInfo.extractValue(config[i], itemName);
					i++;
				}
				while((i < config.length) && (value == null));
			}
		}
		
		if(value != null)
		{
			// The bit is set before parsing and cleared again in the catch, so it stays set only
			// when parsing succeeds.
			flags = flags | resultSetFlags;
			try
			{
				result = Integer.parseInt(value);
			}
			catch(Exception ex)
			{
				flags = flags & ~resultSetFlags;
				result = -1;
			}
		}
		else
		{
			flags = flags & ~resultSetFlags;
			result = -1;
		}
		
		return result;
	}
	
	
	/**
	 * Writes into values[offset] and returns 1 only on a successful parse; the caller sums
	 * these to check completeness.
	 */
	private static int readFeatureIntArray(String itemName, String[] config, int[] values, int offset)
	{
		int result;
		String value;
		int i;
		
		value = DeviceInfo.extractValue(null, itemName);
		
		if(value == null)
		{
			if(config != null)
			{
				i = 0;
				
				do
				{
					value = DeviceInfo.extractValue(config[i], itemName);
					i++;
				}
				while((i < config.length) && (value == null));
			}
		}
		
		// On any failure values[offset] is left untouched and 0 is returned.
		if(value != null)
		{
			try
			{
				values[offset] = Integer.parseInt(value);
				result = 1;
			}
			catch(Exception ex)
			{
				result = 0;
			}
		}
		else
		{
			result = 0;
		}
		
		return result;
	}
	
	
	public static void loadFeatures()
	{
		byte[] rawData;
		int count;
		
		// If the asset cannot be loaded, nothing is touched: flags, volumes and eglConfig keep
		// their previous values.
		rawData = (byte[])AssetStore.loadAsset("features.txt", 16);
		if(rawData != null)
		{
			String[] split = StringUtils.split(new String(rawData), "\r\n");
			
			// Cleared so bits from an earlier load cannot survive; XPERIA_PLAY_DEVICE relies on
			// this to stay off on other models.
			flags = 0;
			
			readFeatureSwitch("FACEBOOK", "ON", split, FACEBOOK);
			readFeatureSwitch("TWITTER", "ON", split, TWITTER);
			readFeatureSwitch("Flurry", "ON",  split, FLURRY_ENABLED);
			
			musicVolume = readFeatureInt("MusicVol", split, MUSIC_ENABLED);
			// Only the upper bound is applied; the -1 "absent" value passes through unchanged.
			if (musicVolume > 100)
				musicVolume = 100;
			
			sfxVolume = readFeatureInt("SfxVol", split, SOUND_EFFECTS_ENABLED);
			
			if (sfxVolume > 100)
				sfxVolume = 100;
			
			readFeatureSwitch("Memory", "ON", split, MEMORY_STATISTICS);

			// This bit comes from the device model alone, not from the config lines.
			if (DeviceInfo.isModel("R800i")
					|| DeviceInfo.isModel("R800a")
					|| DeviceInfo.isModel("R800x"))
			{
				flags = flags | XPERIA_PLAY_DEVICE;
			}
			
			readFeatureSwitch("ABH", "ON", split, ABH);
			readFeatureSwitch("GB", "ON", split, GOOGLE_PURCHASE);
			
			readFeatureSwitch("Tapjoy", "ON", split, TAPJOY);
			readFeatureSwitch("TapjoyBanner", "ON", split, TAPJOY_BANNER);
			
			readFeatureSwitch("Jokerly", "ON", split, J_VIDEO);
			
			readFeatureSwitch("Vungle", "ON", split, VUNGLE);

			readFeatureSwitch("AmaAds", "ON", split, AMA_ADS);
			
			readFeatureSwitch("Mmedia", "ON", split, MILLENNIAL);

			readFeatureSwitch("AmaGcm", "ON", split, AMA_NOTIFICATION);
			readFeatureSwitch("Rater", "ON", split, RATER);

			readFeatureSwitch("ScreenTO", "ON", split, SCREEN_TIMEOUT);
			
			// Each successful parse adds 1, so all six must parse; e.g. a missing EGL_STENCIL_SIZE
			// gives count 5 and eglConfig becomes null, which makes attachGame use the boolean
			// chooser.
			eglConfig = new int[6];
			count = 0;
			count += readFeatureIntArray("EGL_RED_SIZE",  split, eglConfig, 0);
			count += readFeatureIntArray("EGL_GREEN_SIZE",split, eglConfig, 1);
			count += readFeatureIntArray("EGL_BLUE_SIZE", split, eglConfig, 2);
			count += readFeatureIntArray("EGL_ALPHA_SIZE",split, eglConfig, 3);
			count += readFeatureIntArray("EGL_DEPTH_SIZE",split, eglConfig, 4);
			count += readFeatureIntArray("EGL_STENCIL_SIZE",split, eglConfig, 5);
			if(count != 6)
			{
				eglConfig = null;
			}
			
			if(split != null)
			{
				// Drops the references to the line strings once every setting has been read.
				for(count = 0; count < split.length; count++)
				{
					split[count] = null;
				}
			}
		}
		return;
	}
	
	
	/**
	 * Sets listSetOn only when the found text equals value ignoring case ("on" counts as "ON"); an
	 * absent or different value clears the bit.
	 */
	private static boolean readFeatureSwitch(String name, String value, String[] config, int listSetOn)
	{
		int i;
		boolean result;
		String status = DeviceInfo.extractValue(null, name);
		if(status == null)
		{
			if(config != null)
			{
				i = 0;
				
				do
				{
					status = DeviceInfo.extractValue(config[i], name);
					i++;
				}
				while ((i < config.length) && (status == null));
			}
		}
		
		if(status != null && status.equalsIgnoreCase(value))
		{
			flags = flags | listSetOn;
			result = true;
		}
		else
		{
			flags = flags & ~listSetOn;
			result = false;
		}
		return result;
	}
}

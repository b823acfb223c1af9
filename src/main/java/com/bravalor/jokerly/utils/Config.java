package com.bravalor.jokerly.utils;

/**
 * Static switches and constants: debug flags, screen size labels, the offline data file name, the
 * 10000 ms HTTP timeout used by FetchImages, a 500 ms view animation duration and demo video ids.
 */
public class Config {

	public static final Boolean DEBUG_LOG_ERROR = true;
	public static boolean DEBUG_MODE = false;
	public static boolean DEBUG_MODE_SAVE_DATA = false;
	public static boolean DEBUG_MODE_LOCAL_DATA = false;
	public static final Boolean SIMULATOR_MODE = false;
	
	/* sizes */
	public static final String JOKERLY_SCREEN_1280X800 = "1280x800";
	public static final String JOKERLY_SCREEN_1024_600 = "1024x600";
	/**
	 * Screens matching no other label fall back to the 1280x800 label.
	 */
	public static final String JOKERLY_SCREEN_ELSE = JOKERLY_SCREEN_1280X800;
	
	public static String LOCAL_DATA_FILE = "dataoffline.txt";

	/* time */
	public static final int TIMEOUT = 10000;

	/* animation */
	public static final int JOKERLY_VIEW_ANIMATION_DURATION = 500;

	/* DEMO */
	
	public static final int VIDEO1 = 0;
	public static final int VIDEO2 = 0;
	
	public static final int CLICK_FIRSTVIDEO = 1;
	public static final int CLICK_SECONDVIDEO = 2;
}

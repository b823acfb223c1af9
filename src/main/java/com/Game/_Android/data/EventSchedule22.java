package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 6 matches the event rows. Every row uses second value 7 and last value 1.
 */
public interface EventSchedule22 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 6, -1 ,-1, -1,
			        500,  7 ,9,2,1,
			        1500,  7 ,9,4,1,
			        1500,  7,9,0,1,
			        2000,  7,9,2,1,
			        3000,  7 ,9,4,1,
			       3000,  7,9,0,1,
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 6 matches the event rows: two each at 1000, 1500 and 2000.
 */
public interface EventSchedule28 extends SpriteTables,DeviceTables{
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 6, -1, -1 ,-1,
			        1000,  7, 9, 1, 1, 
			        1000,  7, 9, 3, 1,
			        1500,  6, 9, 1, 3,
			        1500,  6,9, 3, 3,
			        2000,  7, 9, 1, 1,
			        2000,  7, 9, 3 ,1,
			 };
}

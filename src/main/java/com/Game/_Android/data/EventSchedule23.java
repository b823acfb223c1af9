package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 2 matches the two rows, both at time 500.
 */
public interface EventSchedule23 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 2, -1, -1 ,-1,
			        500, 0, 9, 1, 1,
			        500, 0, 9, 3, 1,			       
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 5 matches the event rows: three at 500 and two at 1500.
 */
public interface EventSchedule33 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
		463, 5, -1, -1, -1,
		500, 6, 9, 0, 3,
		500, 6, 9, 2, 3,
		500, 6, 9, 4, 3,		
		1500, 4, 9, 1, 5,
		1500, 4, 9, 3, 5,
			 };
}

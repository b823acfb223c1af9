package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 5 matches the event rows: three at 500 and two at 1500.
 */
public interface EventSchedule36 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 5, -1, -1 , -1,
			        500, 1, 9, 1, 1,
			        500, 7, 9, 3, 1,
			        500, 7, 9, 4, 1,
			        1500, 0, 9, 3, 1,
			        1500, 0, 9, 4, 1,			       
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 5 matches the rows: one at 200, then four at 2200.
 */
public interface EventSchedule35 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
		463, 5, -1, -1, -1,
		200, 10, 9, 2, 5,
		2200, 6, 9, 0, 3,
		2200, 6, 9, 1, 3,
		2200, 6, 9, 3, 3,
		2200, 6, 9, 4, 3,
			 };
}

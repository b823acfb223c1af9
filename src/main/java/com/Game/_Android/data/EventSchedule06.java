package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 3 matches the three event rows, so the array holds 20 ints.
 */
public interface EventSchedule06 extends SpriteTables, DeviceTables{
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 3, -1, -1, -1,
			        500, 0, 9, 4, 1,
			        1500, 0, 9, 1, 1,
			        2500, 10, 9, 2, 5
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 10 matches the event rows. Three of them use second value 10, with the last at
 * 5, unlike the 1 used by the second-value-0 rows.
 */
public interface EventSchedule21 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 10, -1, -1, -1,
			        300, 10, 9, 0, 5,
			        300, 10, 9, 4, 5,
			        800, 0, 9, 1, 1,
			        800, 0, 9, 2, 1,
			        800, 0, 9, 3, 1,
			        1800, 0, 9, 2, 1,
			        2300, 0, 9, 1, 1,
			        2300, 0,9,  3, 1,
			        2300, 10, 9, 2, 5,
			        2800, 0, 9, 2, 1,
			 };
}

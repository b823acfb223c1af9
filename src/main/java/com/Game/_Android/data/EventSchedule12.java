/*
 * Holds one constant table of events; the header value 15 matches the fifteen rows, so the array
 * holds 80 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * A single row at 500 comes before five-row groups at 2500 and 4500 and a four-row group at 5500.
 */
public interface EventSchedule12 extends SpriteTables, DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        517, 15, -1, -1, -1,
					500, 12, 9, 1 ,5,
			        2500, 5, 9, 0, 1,
			        2500, 5, 9, 1, 1,
			        2500, 11, 9, 2, 1,
			        2500, 5, 9, 3, 1,
			        2500, 5, 9, 4, 1,
			        4500, 5, 9, 0, 1,
			        4500, 5, 9, 1, 1,
			        4500, 5, 9, 2, 1,
			        4500, 5, 9, 3, 1,
			        4500, 11, 9, 4, 1,
			        5500, 8, 9, 0, 1,
			        5500, 8, 9, 2, 1,
			        5500, 8, 9, 4, 1,
			        5500, 10, 9, 3, 5,
			};
}

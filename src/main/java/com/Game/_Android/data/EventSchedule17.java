package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 3 matches the rows. Times 0, 10000 and 20000 leave long gaps between events.
 */
public interface EventSchedule17 extends SpriteTables, DeviceTables {

	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        517, 3, -1, -1, -1,
			        0, 12, 9, 1,5,
			        10000, 1, 9, 4, 1,
			        20000, 1, 9, 3, 1,

			 };
}

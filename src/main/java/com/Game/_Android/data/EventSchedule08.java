package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 0x04 (4) matches the four event rows, so the array holds 25 ints.
 */
public interface EventSchedule08 extends SpriteTables, DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] =
			new int[]
				{
				    517, 0x04, -1, -1, -1, 
				    1000, 1, 9, 1, 1,
				    1500, 3, 9, 3, 5,
				    1500, 3, 9, 4, 5,
				    2500, 1, 9, 4, 1
				};
}

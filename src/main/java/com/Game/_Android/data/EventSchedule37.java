package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 10 matches the event rows, which are spaced 1000 apart from 0 to 9000.
 */
public interface EventSchedule37 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 10,  -1, -1 , -1, 
			        0, 0, 9, 4, 1,
			        1000, 10, 9, 3, 5,
			        2000, 0,9, 2, 1,
			        3000, 10, 9, 1, 5,
			        4000, 0, 9, 0, 1,
			        5000, 0,9, 1, 1,
			        6000, 10, 9, 2, 5,
			        7000, 0, 9, 3, 1,
			        8000, 10, 9, 4, 5,
			        9000, 10, 9, 0, 5,
			 };
}

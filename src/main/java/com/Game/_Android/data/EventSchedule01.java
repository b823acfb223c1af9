/*
 * Holds one constant table of events; the header's second value, 0xf, equals the fifteen rows that
 * follow, so the array holds 16 × 5 = 80 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Times run from 1500 to 7500 in steps of 1000, with two rows at most times and three at 6500.
 */
public interface EventSchedule01 extends SpriteTables, DeviceTables {

	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[] 
	{
	        
        517, 0xf, -1, -1 ,-1,
        1500, 0, 9, 3, 1,
        1500, 0, 9, 4, 1,
        2500, 0, 9, 3, 1,
        2500, 0, 9, 4, 1,
        3500, 0, 9, 3, 1,
        3500, 0, 9, 4, 1,
        4500, 0, 9, 3, 1,
        4500, 0, 9, 4, 1,
        5500, 0, 9, 3, 1,
        5500, 0, 9, 4, 1,
        6500, 0, 9, 3, 1,
        6500, 0, 9, 4, 1,
        6500, 1, 9, 1, 1,
        7500, 0, 9, 3, 1,
        7500, 0, 9, 4, 1
	};
}

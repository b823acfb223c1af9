/*
 * Holds one constant table of events; the header value 0x14 equals its twenty rows, so the array
 * is 21 × 5 = 105 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Four groups of five rows, at 500, 1500, 2500 and 3500, each give the fourth column the values 0
 * to 4 once.
 */
public interface EventSchedule09 extends SpriteTables, DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
	{
	        
        517, 0x14, -1, -1 ,-1,
        500, 5, 9, 0, 1,
        500, 5, 9, 1, 1,
        500, 5, 9, 2, 1,
        500, 5, 9, 3, 1,
        500, 5, 9, 4, 1,
        1500, 0, 9, 0, 1,
        1500, 0, 9, 1, 1,
        1500, 0, 9, 2, 1,
        1500, 0, 9, 3, 1,
        1500, 0, 9, 4, 1,
        2500, 3, 9, 0, 5,
        2500, 3, 9, 1, 5,
        2500, 3, 9, 2, 5,
        2500, 3, 9, 3, 5,
        2500, 3, 9, 4, 5,
        3500, 8, 9, 0, 1,
        3500, 8, 9, 1, 1,
        3500, 8, 9, 2, 1,
        3500, 8, 9, 3, 1,
        3500, 8, 9, 4, 1,
		 
	};

}

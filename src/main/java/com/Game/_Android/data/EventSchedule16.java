/*
 * Holds one constant table of events; the header value 15 matches its fifteen rows, so the array
 * holds 16 × 5 = 80 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Times rise from 500 to 7500, with one or two rows sharing each time.
 */
public interface EventSchedule16 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        517, 15, -1, -1, -1,
			        500, 7, 9, 4, 1,
			        500, 7, 9, 0, 1,
			        1500, 0, 9, 1, 1,
			       1500, 0, 9, 3, 1,
			        2500, 0, 9, 2, 1,
			        3000, 0, 9, 4, 1,
			        3000, 0, 9, 0, 1,					
			        4000, 10, 9, 1, 5,
			        4000, 10, 9, 3, 5,
					
			        5000, 0,9,  2, 1,
			        
			        5500, 0,9,  4, 1, 
			        5500, 0, 9, 0, 1,
			        
					6500, 0, 9, 1, 1,
					6500, 0, 9,  3, 1,
					
					7500, 0, 9, 2, 1,
			        
			 };
}

/*
 * Holds one constant table of events; the header value 17 equals the seventeen rows after it, so
 * the array holds 90 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The groups at 0, 500 and 1000 each give the fourth column the values 0 to 4 once, and two rows
 * at 1500 close the table.
 */
public interface EventSchedule31 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 17, -1, -1 ,-1,
			        0,  7 ,9,0,1,
			        0,  7 ,9,2,1,
			        0,  7 ,9,4,1,
			        0,  0 ,9,1,1,
			        0,  0 ,9,3,1,
			 		500,  6,9, 0,3,
			        500,  6,9, 2,3,
			        500,  6,9, 4,3,
			        500,  0 ,9,1,1,
			        500,  0 ,9,3,1,
			 		1000,  0,9, 3,1,			       
			 		1000,  0,9, 1,1,			        
			        1000,  7 ,9,2,1,
			        1000,  7 ,9,4,1,
			        1000,  7 ,9,0,1,
			        1500,  0 ,9,1,1,
			        1500,  0 ,9,3,1,
			 };
}

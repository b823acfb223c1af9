/*
 * Holds one constant table of events; the header value 15 equals its fifteen rows, for 80 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Three groups at 0, 1000 and 2000 each give the fourth column the values 0 to 4, and only the
 * middle group uses second-column 6 and last value 3.
 */
public interface EventSchedule32 extends SpriteTables, DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 15, -1 ,-1, -1,
			        0,  7 ,9,0,1,
			        0,  7 ,9,1,1,
			        0,  7 ,9,2,1,
			        0,  7 ,9,3,1,
			        0,  7 ,9,4,1,
			 		1000,  6,9, 0,3,
			        1000,  6,9, 1,3,
			        1000,  6,9, 2,3,
			        1000,  6,9, 3,3,
			        1000,  6 ,9,4,3,
			 		2000,  7,9, 0,1,			       
			 		2000,  7,9, 1,1,			        
			        2000,  7 ,9,2,1,
			        2000,  7 ,9,3,1,
			        2000,  7 ,9,4,1,
			 };
	
}

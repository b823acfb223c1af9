/*
 * Holds one constant table of events; the header value 20 equals the twenty rows that follow, for
 * 21 × 5 = 105 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Times step by 500 from 1000 to 9000 while the fourth column sweeps from 0 up to 4 and back, and
 * there is an extra row at each of 3000, 5000 and 7000.
 */
public interface EventSchedule27 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			       463, 20, -1 ,-1, -1,
			       1000,  0 ,9,0,1,
			       1500,  0 ,9,1,1,
			       2000,  0 ,9,2,1,
			       2500,  0 ,9,3,1,
			       3000,  0 ,9,4,1,
			       3000,  7 ,9,2,1,
			       
			       3500,  0 ,9,3,1,
			       4000,  0 ,9,2,1,
			       4500,  0,9,1,1,
			       5000,  0,9,0,1,
			       5000,  6,9,2,3,

                   5500,  0,9,1,1,
			       6000,  0,9,2,1,
			       6500,  0 ,9,3,1,
			       7000,  0 ,9,4,1,
			       7000, 7 ,9,2,1,
			       
			       7500,  0 ,9,3,1,
			       8000,  0 ,9,2,1,
			       8500,  0,9,1,1,
			       9000,  0,9,0,1,			       
			 };
}

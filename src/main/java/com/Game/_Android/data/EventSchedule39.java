/*
 * Holds one constant table of events; the header value 26 equals the twenty-six rows after it, so
 * the array holds 27 × 5 = 135 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Rows with second-column 0 alternate the fourth column between 0 and 1 up to time 4400 and
 * between 3 and 4 after that, while rows with 6 in the second column carry last value 3 and those
 * with 10 carry 5.
 */
public interface EventSchedule39 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 26,  -1, -1 , -1, 
			        300, 6, 9, 4,3,			        
			        300, 6, 9, 2,3,
			        			        
			        500, 0, 9, 0, 1,
			        800, 0, 9, 1, 1,
			        1100, 0, 9, 0, 1,
			        
			        1300, 10,9, 3, 5,
			        1400, 0, 9, 1, 1,
			        1900, 0, 9, 0, 1,
			        2400, 0, 9, 1, 1,
			        2900, 0, 9, 0, 1,
			        3400, 0, 9, 1, 1,
			        
			        3900, 0, 9, 0, 1,
			        4400, 0, 9, 1, 1,
			        4500, 6, 9, 0, 3,
			        4500, 6, 9, 2, 3,
			        
			        4700, 0, 9, 4, 1,
			        5000, 0, 9, 3, 1,
			        5300, 0, 9, 4, 1,
			        4300, 10,9, 1, 5,
			        
			        4400, 0, 9, 3, 1,
			        4900, 0, 9, 4, 1,
			        5400, 0, 9, 3, 1,
			        5900, 0, 9, 4, 1,
			        6400, 0, 9, 3, 1,
			        6900, 0, 9, 4, 1,
			        7400, 0, 9, 3, 1,
			      
			 };

}

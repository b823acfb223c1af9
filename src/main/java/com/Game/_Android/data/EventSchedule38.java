/*
 * Holds one constant table of events; the header value 15 equals its fifteen rows, and every row
 * is at time 0.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Here the third column takes 3, 5 and 7 for five rows each, where every other table in this
 * package uses 9, and each group gives the fourth column the values 0 to 4.
 */
public interface EventSchedule38 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 15,  -1, -1 , -1, 
			       
			        0, 13,3,0,1,
			        0, 13,3,1,1,
			        0, 13,3,2,1,
			        0, 13,3,3,1,
			        0, 13,3,4,1,
			        
			        0, 13,5,0,1,
			        0, 13,5,1,1,
			        0, 13,5,2,1,
			        0, 13,5,3,1,
			        0, 13,5,4,1,
			        
			        0, 13,7,0,1,
			        0, 13,7,1,1,
			        0, 13,7,2,1,
			        0, 13,7,3,1,
			        0, 13,7,4,1,
			 };
}

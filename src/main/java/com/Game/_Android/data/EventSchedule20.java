package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 9 matches the event rows. Blank lines only group the rows and add no elements.
 */
public interface EventSchedule20 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			       463, 9, -1 ,-1, -1,
			       500,  0 ,9,4,1,
			       500,  6 ,9,0,3,
			       1500,  0,9,1,1,
			       1500,  6,9,3,3,
			     
			       2500,  4,9,2,5,
			       3500,  0 ,9,1,1,
			       3500,  0 ,9,3,1,
					4500,  0 ,9,4,1,
					4500,  0 ,9,0,1,
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 5 matches the event rows. The header's first value here is 463, not 517.
 */
public interface EventSchedule18 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			       463, 5, -1 ,-1, -1,
			       500,  0 ,9,0,1,
			       500,  6 ,9,4,3,
			       1500,  0,9,3,1,
			       1500,  6,9,1,3,
			       2500,  4,9,2,5,
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 1 matches the single row at time 0, so the array holds 10 ints.
 */
public interface EventSchedule30 extends  SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 1, -1, -1 ,-1,
			        0,  12,9, 1, 5,			       
			 };
}

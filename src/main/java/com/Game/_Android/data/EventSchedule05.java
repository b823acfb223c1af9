package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 10 matches the event rows. Five events at time 0 occur together with the start.
 */
public interface EventSchedule05 extends SpriteTables, DeviceTables {

	
// Header row, then one five-value row per event, led by its time.
public final static int events[] = new int[]{
		517, 10, -1, -1 ,-1,
		0, 0, 9, 0, 1, 
		0, 0, 9, 1, 1,
		0, 0, 9, 2, 1,
		0, 0, 9, 3, 1,
		0, 0, 9, 4, 1,
		2000, 10, 9, 1, 5,
		2000, 10, 9, 3, 5,
		3000, 3, 9, 0, 5,
		3000, 3, 9, 2, 5,
		3000, 3, 9, 4, 5,
		};
}

/*
 * Holds one constant table of events; the header value 20 equals its twenty rows, giving 105 ints
 * in all.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The four rows at time 0 skip fourth-column value 2, and each five-row group at 600, 1100 and
 * 1700 uses second-column 7 for that value; a single row at 2300 ends the table.
 */
public interface EventSchedule29 extends SpriteTables,DeviceTables
{	
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 20, -1 ,-1, -1,
			        0,  0,9,0,1,
			        0,  0,9,1,1,
			        0,  0,9,3,1,
			        0,  0,9,4,1,
			        600,  7 ,9,2,1,
			        600,  0,9,0,1,
			        600,  0,9,1,1,
			        600,  0,9,3,1,
			        600,  0,9,4,1,
			        1100,  7 ,9,2,1,
			        1100,  0,9,0,1,
			        1100,  0,9,1,1,
			        1100,  0,9,3,1,
			        1100,  0,9,4,1,
			        1700,  7 ,9,2,1,
			        1700,  0,9,0,1,
			        1700,  0,9,1,1,
			        1700,  0,9,3,1,
			        1700,  0,9,4,1,
			        2300,  9 ,9,2,1,
			 };
}

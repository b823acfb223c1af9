package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 10 matches the rows. Five fire at 200 and five at 1200, one for each fourth
 * value 0 to 4.
 */
public interface EventSchedule25 extends SpriteTables, DeviceTables{
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
			        463, 10, -1, -1 ,-1,
			        200,  7 ,9, 0, 1,			       
			        200,  6, 9, 1,3,
			        200,  7, 9, 2,1,
			        200,  6,9, 3,3,
			        200,  7, 9, 4,1,
			        1200,  6,9, 0,3,
			        1200,  0,9,1,1,
			        1200,  6,9,2,3,
			        1200,  0,9,3,1,
			        1200,  6 ,9,4,3,
			 };
}

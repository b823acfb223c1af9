package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 11 matches the event rows, which are spaced 1000 apart from 0 to 10000.
 */
public interface EventSchedule26 extends SpriteTables, DeviceTables{

	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
			 {
					463, 11, -1, -1, -1,
					0, 7, 9, 0, 1,
					1000, 7, 9, 0,1,
					2000, 7, 9, 0, 1,
					3000, 4, 9, 4,5,
					4000, 7, 9, 3, 1,
					5000, 7, 9, 3, 1,
					6000, 7, 9, 3,  1,
					7000, 4, 9, 1,5,
					8000, 7,9, 2, 1,
					9000, 7, 9, 2, 1,
					10000, 7, 9, 2, 1,			        
			 };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 7 matches the event rows: one lone row and three at time 0, then three at
 * 10000.
 */
public interface EventSchedule11 extends SpriteTables, DeviceTables {
	
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]{
			
			517, 7, -1, -1, -1,
			0, 12, 9, 1, 5,
			0, 11, 9, 2 , 1,
			0, 11, 9, 3 ,1,
			0, 11, 9, 4, 1,
			
			10000, 11, 9,2 , 1,
			10000, 11, 9, 3 ,1,
			10000, 11, 9, 4, 1,
			
	};

}

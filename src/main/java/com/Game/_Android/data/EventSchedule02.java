package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 0x0d (13) matches the 13 event rows. The trailing comma adds no element, so the
 * length stays 5 * 14 = 70.
 */
public interface EventSchedule02 extends SpriteTables , DeviceTables {
	
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
	{
			517, 0x0d, -1, -1 ,-1,
			1500, 1, 9,  1, 1,
			1500, 5, 9, 3, 1,
			1500, 5, 9, 4, 1, 
			2500, 5, 9, 3, 1,
			2500, 5, 9, 4, 1,
			3500, 5, 9, 3, 1,
			3500, 5, 9, 4, 1,
			4500, 5, 9, 3, 1,
			4500, 5, 9, 4, 1,
			5500, 5, 9, 3, 1,
			5500, 5, 9, 4, 1,
			6500, 5, 9, 3, 1,
			6500, 5, 9, 4, 1,
			
	};

}

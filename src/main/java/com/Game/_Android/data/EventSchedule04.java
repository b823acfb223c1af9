/*
 * Holds one constant table of events; the header value 0x11 equals the seventeen rows after it,
 * giving 18 × 5 = 90 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Times rise from 1000 to 4000 in steps of 300, and five rows share 2500.
 */
public interface EventSchedule04 extends SpriteTables, DeviceTables {
	
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]
	{
		
		517, 0x11, -1, -1 ,-1,	
		
		1000, 3, 9, 4, 5,
		1000, 0, 9, 0, 1,
						
		1300, 0, 9, 0, 1,
		1600, 0, 9, 0, 1,
		1900, 0, 9, 0, 1,
		
		2200, 0, 9, 0, 1,
		
		2500, 5, 9, 0, 1,
		2500, 5, 9, 1, 1,
		2500, 5, 9, 2, 1,
		2500, 5, 9, 3, 1,
		2500, 5, 9, 4, 1,
		
		2800, 0, 9, 4, 1,
		3100, 0, 9, 4, 1,
		
		3400, 0, 9, 4, 1,
		3700, 0, 9, 4, 1,
		4000, 0, 9, 4, 1,
		4000, 3, 9, 0, 5,
		
	};

}

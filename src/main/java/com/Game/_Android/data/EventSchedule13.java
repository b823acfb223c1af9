/*
 * Holds one constant table of events; the header value 34 equals the rows after it, which are one
 * row at time 0 and then eleven groups of three.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Groups fall every 1000 from 500 to 10500, each with fourth-column values 2, 3 and 4, giving 1 +
 * 11 × 3 = 34 rows and 35 × 5 = 175 ints.
 */
public interface EventSchedule13 extends SpriteTables, DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]{
			517, 34, -1, -1, -1,
			0, 12, 9, 1, 5,
			500, 0, 9, 2,1,
			500, 0, 9, 3,1,
			500, 0, 9, 4,1,
			1500, 0, 9, 2,1,
			1500, 0, 9, 3,1,
			1500, 0, 9, 4,1,
			2500, 0, 9, 2,1,
			2500, 0, 9, 3,1,
			2500, 0, 9, 4,1,
			3500, 0, 9, 2,1,
			3500, 0, 9, 3,1,
			3500, 0, 9, 4,1,
			4500, 0, 9, 2,1,
			4500, 0, 9, 3,1,
			4500, 0, 9, 4,1,
			5500, 0, 9, 2,1,
			5500, 0, 9, 3,1,
			5500, 0, 9, 4,1,
			6500, 0, 9, 2,1,
			6500, 0, 9, 3,1,
			6500, 0, 9, 4,1,
			7500, 0, 9, 2,1,
			7500, 0, 9, 3,1,
			7500, 0, 9, 4,1,
			8500, 0, 9, 2,1,
			8500, 0, 9, 3,1,
			8500, 0, 9, 4,1,
			9500, 0, 9, 2,1,
			9500, 0, 9, 3,1,
			9500, 0, 9, 4,1,
			10500, 0, 9, 2,1,
			10500, 0, 9, 3,1,
			10500, 0, 9, 4,1,
	};
}

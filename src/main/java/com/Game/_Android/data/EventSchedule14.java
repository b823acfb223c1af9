package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 0x0d (13) matches the rows: one lone row at 500, then six times with two rows
 * each.
 */
public interface EventSchedule14 extends SpriteTables,DeviceTables {
	// Header row, then one five-value row per event, led by its time.
	public final static int events[] = new int[]{
			517, 0x0d, -1, -1, -1,
			500,  12, 9, 1, 5,
			500, 7,9,  3, 1,
			500, 7,9,  4, 1,
			1500, 7, 9, 3, 1,
			1500, 7, 9,  4, 1,
			2500, 7, 9,  3, 1,
			2500, 7,9,   4, 1,
			3500, 7, 9,3,1,
			3500, 7,9,4,1,
			4500,  7,9, 3,1,
			4500,  7,9,4,1,
			5500, 7, 9,3,1,
			5500, 7, 9,4,1				
	};
}

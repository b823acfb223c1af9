/*
 * Holds a constant table: a header, count 4, three -1 slots, then four rows at 1700, 1700, 2200
 * and 2700.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable43 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   4,                 // entry count
		   -1,-1,-1,
		   1700, 0, 9, 1, 1,
		   1700, 0, 9, 3, 1,
		   2200, 0, 9, 2, 1,
		   2700, 0, 9, 2, 1
	   };
}

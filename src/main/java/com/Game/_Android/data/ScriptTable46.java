/*
 * Defines a constant table: a header, count 5, three -1 slots, then three rows at 500 and two at
 * 1500, 30 ints in all.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable46 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   5,                // entry count
		   -1,-1,-1,
		   500, 7, 9, 1, 1,
           500, 2, 9, 2, 4,
           500, 7, 9, 3, 1,
           1500, 0, 9, 0, 1,
           1500, 0, 9, 4, 1
	   };
}

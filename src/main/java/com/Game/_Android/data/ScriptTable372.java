/*
 * Holds one constant table: a header, count 7, three -1 slots, then seven rows whose first values
 * strictly rise from 1000 to 6875.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable372 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   7,                // entry count
		   -1,-1,-1,         // <start point>
           1000, 0, 9, 0, 1,
		   2000, 2, 9, 3, 4,
		   5000, 0, 9, 4, 1,
		   6000, 0, 9, 1, 1,
		   6500, 2, 9, 2, 4,
		   6750, 0, 9, 0, 1,
		   6875, 0, 9, 3, 1
	   };
}

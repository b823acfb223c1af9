/*
 * Defines one constant table: a header, count 3, three -1 slots, one row at 500 and two rows at
 * 1000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable232 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   3,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 2, 1,
		   1000, 0, 9, 1, 1,
		   1000, 0, 9, 3, 1
	   };
}

/*
 * Holds one constant table: a header, count 6, three -1 slots, then six rows in two groups of
 * three, at 800 to 900 and at 1800 to 1900.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable45 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   6,                 // entry count
		   -1,-1,-1,         
		   800, 0, 9, 1, 1,
		   800, 2, 9, 3, 4,
		   900, 0, 9, 2, 1,
		   1800, 0, 9, 1, 1,
		   1800, 2, 9, 4, 4,
		   1900, 0, 9, 2, 1
	   };
}

/*
 * Holds a constant table: a header, count 3, three -1 slots, then three rows differing only in
 * first value.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable412 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   3,               // entry count
		   -1,-1,-1,
		   500, 0, 9, 2, 1,
		   1000, 0, 9, 2, 1,
		   1500, 0, 9, 2, 1
	   };
}

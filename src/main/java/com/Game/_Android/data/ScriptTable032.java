/*
 * Defines one constant int table whose header, count 3 and three -1 slots precede three five-int
 * rows that differ only in their first value.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable032 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   3,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 2, 1,
		   1000, 0, 9, 2, 1,
		   1500, 0, 9, 2, 1
	   };
}

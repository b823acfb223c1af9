/*
 * Holds one constant table: a header, count 3, three -1 slots, and three rows at 500, 1000 and
 * 1500 that otherwise match.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable272 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   3,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 2, 1,
		   1000, 0, 9, 2, 1,
		   1500, 0, 9, 2, 1
	   };
}

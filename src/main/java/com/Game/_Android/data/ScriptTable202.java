/*
 * Holds one constant table: a header, count 2, three -1 slots, and two rows at 500 with fourth
 * values 1 and 3.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable202 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   2,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 1, 1,
		   500, 0, 9, 3, 1
	   };
}

/*
 * Defines a constant table: a header, count 2, three -1 slots, and two rows at 0 with second value
 * 8.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable302 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   2,        // entry count
		   -1,-1,-1, // <start point>
		   0, 8, 9, 0, 1,
		   0, 8, 9, 4, 1
	   };
}

/*
 * Defines a constant table of a header, count 3, three -1 slots and three rows at 1100, only the
 * middle one with second value 2.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable44 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   3,                 // entry count
		   -1,-1,-1,
		   1100, 0, 9, 1, 1,
           1100, 2, 9, 2, 4,
           1100, 0, 9, 3, 1
	   };
}

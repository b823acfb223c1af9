/*
 * Holds a constant table of a header, count 5, three -1 slots and five rows of five ints, grouped
 * at 500 and 1500.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable082 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   5,              // entry count
		   -1,-1,-1,       // <start point>
		   500, 12, 9, 1, 5,
		   500, 7, 9, 3, 1,
		   500, 7, 9, 4, 1,
		   1500, 0, 9, 3, 1,
		   1500, 0, 9, 4, 1
	   };
}

/*
 * Holds a constant table of a header, count 5, three -1 slots and five rows at 0 covering fourth
 * values 0 through 4.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable392 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   5,                // entry count
		   -1,-1,-1,         // <start point>
           0, 7, 9, 0, 1,
		   0, 7, 9, 1, 1,
		   0, 7, 9, 2, 1,
		   0, 7, 9, 3, 1,
		   0, 7, 9, 4, 1   
	   };
}

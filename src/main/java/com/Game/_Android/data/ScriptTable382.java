/*
 * Defines a constant table: a header, count 5, three -1 slots, then five rows at 1000 with second
 * value 2 and fourth values 0 to 4.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable382 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   5,                // entry count
		   -1,-1,-1,         // <start point>
		   1000, 2, 9, 0, 4,
		   1000, 2, 9, 1, 4,
		   1000, 2, 9, 2, 4,
		   1000, 2, 9, 3, 4,
		   1000, 2, 9, 4, 4   
	   };
}

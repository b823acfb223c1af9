/*
 * Defines a constant table: a header, count 4, three -1 slots, then two rows with second value 2
 * at 500 and two rows at 1000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable342 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   4,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 2, 9, 0, 4,
		   500, 2, 9, 3, 4,
		   1000, 0, 9, 1, 1, 
		   1000, 0, 9, 4, 1 
	   };
}

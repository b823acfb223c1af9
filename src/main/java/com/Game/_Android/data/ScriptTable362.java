/*
 * Defines a constant table of a header, count 8, three -1 slots and eight five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable362 extends SpriteTables, DeviceTables {
    /**
     * Only the row at 2500 has second value 2 and fifth value 4.
     */
    public final static int entries[] = new int[] {
		   481,
		   8,                // entry count
		   -1,-1,-1,         // <start point>
           500, 7, 9, 1, 1,
		   500, 7, 9, 3, 1,
		   1500, 7, 9, 0, 1,
		   1500, 7, 9, 4, 1,
		   2500, 2, 9, 2, 4,
		   5500, 0, 9, 0, 1,
		   5500, 0, 9, 2, 1, 
		   5500, 0, 9, 4, 1
	   };
}

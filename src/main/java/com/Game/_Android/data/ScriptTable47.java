/*
 * Holds one constant int table: a header, count 9, three -1 slots, and nine five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable47 extends SpriteTables, DeviceTables {
    /**
     * Rows sit at 500, 1500 and 2500, and the trailing comma after the last row adds no array
     * element.
     */
    public final static int entries[] = new int[] {
		   481,
		   9,                // entry count
           -1,-1,-1,         // <start point>
           500, 2, 9, 2, 4,
           500, 0, 9, 0, 1,  
		   500, 0, 9, 4, 1,
		   1500, 7, 9, 0, 1,
		   1500, 7, 9, 4, 1,
		   1500, 7, 9, 1, 1,
		   1500, 7, 9, 3, 1,
		   2500, 7, 9, 0, 1,
           2500, 7, 9, 4, 1,		   
	   };
}

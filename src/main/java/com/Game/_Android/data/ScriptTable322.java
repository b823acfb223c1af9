/*
 * Defines one constant table: a header, count 11, three -1 slots, and eleven five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable322 extends SpriteTables, DeviceTables {
    /**
     * After two rows at 1000, each row has its own first value, increasing up to 9000.
     */
    public final static int entries[] = new int[] {
		   481,
		   11,               // entry count
		   -1,-1,-1,         // <start point> 
		   1000, 7, 9, 0, 1,
		   1000, 7, 9, 4, 1, 
		   3000, 0, 9, 1, 1, 
		   3500, 0, 9, 3, 1, 
		   4000, 0, 9, 2, 1,
		   6000, 0, 9, 4, 1,
		   6500, 0, 9, 2, 1,
		   7000, 0, 9, 3, 1,
		   8000, 0, 9, 0, 1,
		   8500, 0, 9, 2, 1,
           9000, 0, 9, 1, 1
	   };
}

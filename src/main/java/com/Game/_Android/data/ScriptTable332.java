/*
 * Holds one constant int table: a header, count 15, three -1 slots, and fifteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable332 extends SpriteTables, DeviceTables {
    /**
     * At 1000, 3000 and 5000, five rows cover fourth values 0 to 4, and second values 0 and 7 swap
     * between fourth values 0, 2 and 4 and fourth values 1 and 3 each time.
     */
    public final static int entries[] = new int[] {
		   481,
		   15,               // entry count
		   -1,-1,-1,         // <start point>
           1000, 0, 9, 0, 1,
		   1000, 0, 9, 2, 1,
		   1000, 0, 9, 4, 1,
		   1000, 7, 9, 1, 1,
		   1000, 7, 9, 3, 1,
		   3000, 7, 9, 0, 1,
		   3000, 7, 9, 2, 1,
		   3000, 7, 9, 4, 1,
		   3000, 0, 9, 1, 1,
		   3000, 0, 9, 3, 1,
           5000, 0, 9, 0, 1,
		   5000, 0, 9, 2, 1,
		   5000, 0, 9, 4, 1,
		   5000, 7, 9, 1, 1,	
		   5000, 7, 9, 3, 1
	   };
}

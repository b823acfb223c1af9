/*
 * Holds one constant table of a header value, a count, three -1 slots and fifteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable022 extends SpriteTables, DeviceTables {
    /**
     * The count matches the rows, so the array holds 5 + 15 × 5 = 80 ints, and its first values
     * rise from 500 to 7500 without falling.
     */
    public final static int entries[] = new int[] {
		   463,
		   15,               // entry count
		   -1,-1,-1,         // <start point> 
		   500, 7, 9, 4, 1,
		   500, 7, 9, 0, 1,
		   1500, 7, 9, 1, 1,
		   1500, 7, 9, 3, 1,
		   2500, 7, 9, 2, 1,
		   3000, 10, 9, 4, 5,
		   3000, 10, 9, 0, 5,
		   4000, 10, 9, 1, 5,
		   4000, 10, 9, 3, 5,
		   5000, 10, 9, 2, 5,
           5500, 0, 9, 4, 1,
		   5500, 0, 9, 0, 1,
		   6500, 0, 9, 1, 1,
		   6500, 0, 9, 3, 1,
		   7500, 0, 9, 2, 1	  
	   };
}

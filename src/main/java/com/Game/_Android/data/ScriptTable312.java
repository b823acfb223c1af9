/*
 * Holds one constant int table: a header value, count 27, three -1 slots, then twenty-seven
 * five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable312 extends SpriteTables, DeviceTables {
    /**
     * From 1500 on, groups alternate every 1000 between fourth values 1 and 3 and fourth values 0,
     * 2 and 4, with extra second-value-7 groups at 1000 and 5000, so the array is 5 + 27 × 5 = 140
     * ints.
     */
    public final static int entries[] = new int[] {
		   481,
		   27,               // entry count
		   -1,-1,-1,         // <start point>
		   1000, 7, 9, 0, 1,
		   1000, 7, 9, 4, 1, 
		   1500, 0, 9, 1, 1,
		   1500, 0, 9, 3, 1,
		   2500, 0, 9, 0, 1,
		   2500, 0, 9, 2, 1,
		   2500, 0, 9, 4, 1,
		   3500, 0, 9, 1, 1,
		   3500, 0, 9, 3, 1,
           4500, 0, 9, 0, 1,
		   4500, 0, 9, 2, 1,
		   4500, 0, 9, 4, 1,
		   5000, 7, 9, 0, 1,
		   5000, 7, 9, 2, 1, 
		   5000, 7, 9, 4, 1,
		   5500, 0, 9, 1, 1,
		   5500, 0, 9, 3, 1,
		   6500, 0, 9, 0, 1,
		   6500, 0, 9, 2, 1,
		   6500, 0, 9, 4, 1,
		   7500, 0, 9, 1, 1,
		   7500, 0, 9, 3, 1,
           8500, 0, 9, 0, 1,
		   8500, 0, 9, 2, 1,
		   8500, 0, 9, 4, 1,
		   9500, 0, 9, 1, 1,
		   9500, 0, 9, 3, 1
	   };
}

/*
 * Defines one constant int table: a header, count 17, three -1 slots, then seventeen five-int
 * rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable422 extends SpriteTables, DeviceTables {
    /**
     * First values step by 500 from 500 to 8500, the fourth value sweeps 2, 1, 0, 1, 2, 3, 4, 3
     * and repeats, and second value 7 appears on each row where the fourth value is 2.
     */
    public final static int entries[] = new int[] {
		   481,
		   17,                  // entry count
		   -1,-1,-1,            // <start point>
           500, 7, 9, 2, 1,
           1000, 0, 9, 1, 1,     
		   1500, 0, 9, 0, 1,
		   2000, 0, 9, 1, 1,
		   2500, 7, 9, 2, 1,
		   3000, 0, 9, 3, 1,
		   3500, 0, 9, 4, 1,
		   4000, 0, 9, 3, 1,
		   4500, 7, 9, 2, 1,
		   5000, 0, 9, 1, 1,
		   5500, 0, 9, 0, 1,
		   6000, 0, 9, 1, 1,
		   6500, 7, 9, 2, 1,
		   7000, 0, 9, 3, 1,
		   7500, 0, 9, 4, 1,
		   8000, 0, 9, 3, 1,
		   8500, 7, 9, 2, 1,
	   };
}

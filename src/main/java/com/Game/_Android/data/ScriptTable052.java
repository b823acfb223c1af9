/*
 * Defines a single constant int table: a header value, a count of 34, three -1 slots, then 34 rows
 * of five ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable052 extends SpriteTables, DeviceTables {
    /**
     * After one leading row at 0, the rows come in threes whose first value steps by 1000 from 500
     * to 10500 and whose fourth value runs 2, 3, 4, so the array length is 5 + 34 × 5 = 175.
     */
    public final static int entries[] = new int[] {          
		   463,
		   34,             // entry count
		   -1,-1,-1,       // <start point> 
		   0, 12, 9, 1, 5,
           500, 0, 9, 2, 1,
		   500, 0, 9, 3, 1,
		   500, 0, 9, 4, 1,
		   1500, 0, 9, 2, 1,
		   1500, 0, 9, 3, 1,
		   1500, 0, 9, 4, 1,
		   2500, 0, 9, 2, 1,
		   2500, 0, 9, 3, 1,
		   2500, 0, 9, 4, 1,
		   3500, 0, 9, 2, 1,
		   3500, 0, 9, 3, 1,
		   3500, 0, 9, 4, 1,
		   4500, 0, 9, 2, 1,
		   4500, 0, 9, 3, 1,
		   4500, 0, 9, 4, 1,
		   5500, 0, 9, 2, 1,
		   5500, 0, 9, 3, 1,
		   5500, 0, 9, 4, 1,
		   6500, 0, 9, 2, 1,
		   6500, 0, 9, 3, 1,
		   6500, 0, 9, 4, 1,
		   7500, 0, 9, 2, 1,
		   7500, 0, 9, 3, 1,
		   7500, 0, 9, 4, 1,
		   8500, 0, 9, 2, 1,
		   8500, 0, 9, 3, 1,
		   8500, 0, 9, 4, 1,
		   9500, 0, 9, 2, 1,
		   9500, 0, 9, 3, 1,
		   9500, 0, 9, 4, 1,
		   10500, 0, 9, 2, 1,
		   10500, 0, 9, 3, 1,
		   10500, 0, 9, 4, 1
	   };
}

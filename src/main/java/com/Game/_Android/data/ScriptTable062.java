/*
 * Holds one constant table of a header, count 13, three -1 slots and thirteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable062 extends SpriteTables, DeviceTables {
    /**
     * After the single row with second value 12, pairs with fourth values 3 and 4 repeat every
     * 1000 from 500 to 5500.
     */
    public final static int entries[] = new int[] {
		   463,
		   13,             // entry count
		   -1,-1,-1,       // <start point> 
		   500, 12, 9, 1, 5,
		   500, 7, 9, 3, 1,
		   500, 7, 9, 4, 1,
		   1500, 7, 9, 3, 1,
		   1500, 7, 9, 4, 1,
		   2500, 7, 9, 3, 1,
		   2500, 7, 9, 4, 1,
		   3500, 7, 9, 3, 1,
		   3500, 7, 9, 4, 1,
		   4500, 7, 9, 3, 1,
		   4500, 7, 9, 4, 1,
		   5500, 7, 9, 3, 1,
		   5500, 7, 9, 4, 1
	   };
}

/*
 * Defines one constant int table: a header value, count 13, three -1 slots and thirteen five-int
 * rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable132 extends SpriteTables, DeviceTables {
    /**
     * Pairs alternate every 1000 from 500 to 5500 between fourth values 0 and 4 and fourth values
     * 1 and 3, ending with one row at 6500.
     */
    public final static int entries[] = new int[] {
		   463,
		   13,               // entry count
		   -1,-1,-1,         // <start point> 
           500, 7, 9, 0, 1,
		   500, 7, 9, 4, 1,
		   1500, 0, 9, 1, 1,
		   1500, 0, 9, 3, 1,
		   2500, 7, 9, 0, 1,
		   2500, 7, 9, 4, 1,
		   3500, 0, 9, 1, 1,
		   3500, 0, 9, 3, 1,
		   4500, 7, 9, 0, 1,
		   4500, 7, 9, 4, 1,
		   5500, 0, 9, 1, 1,
		   5500, 0, 9, 3, 1,
           6500, 10, 9, 2, 5
	   };
}

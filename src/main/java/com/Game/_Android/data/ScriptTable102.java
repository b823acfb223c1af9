/*
 * Holds one constant int table: a header, count 15, three -1 slots, then fifteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable102 extends SpriteTables, DeviceTables {
    /**
     * The first value never falls from one row to the next, rising from 500 to 7500, and only the
     * two rows at 4000 carry second value 10.
     */
    public final static int entries[] = new int[] {
		   463,
		   15,               // entry count
		   -1,-1,-1,         // <start point> 
		   500, 7, 9, 4, 1,
		   500, 7, 9, 0, 1,
		   1500, 0, 9, 1, 1,
		   1500, 0, 9, 3, 1,
		   2500, 0, 9, 2, 1,
		   3000, 0, 9, 4, 1,
		   3000, 0, 9, 0, 1, 
		   4000, 10, 9, 1, 5,
		   4000, 10, 9, 3, 5,
		   5000, 0, 9, 2, 1,
           5500, 0, 9, 4, 1,
		   5500, 0, 9, 0, 1,
		   6500, 0, 9, 1, 1,
		   6500, 0, 9, 3, 1,
		   7500, 0, 9, 2, 1	  
	   };
}

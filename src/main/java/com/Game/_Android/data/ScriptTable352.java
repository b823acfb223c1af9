/*
 * Holds one constant table: a header, count 5, three -1 slots, and five five-int rows at 500, 1000
 * and 1500, 30 ints in total.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable352 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   5,                    // entry count
		   -1,-1,-1,             // <start point>
           500, 0, 9, 0, 1,
		   500, 0, 9, 4, 1,
		   1000, 7, 9, 1, 1, 
		   1000, 7, 9, 3, 1, 
		   1500, 2, 9, 2, 4
	   };
}

/*
 * Defines one constant int table: a header, count 10, three -1 slots, then ten five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable282 extends SpriteTables, DeviceTables {
    /**
     * First values never fall between rows, running from 500 to 3500, and the array holds 5 + 10 ×
     * 5 = 55 ints.
     */
    public final static int entries[] = new int[] {
		   481,
		   10,               // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 4, 1,
		   500, 0, 9, 2, 1,
		   1000, 0, 9, 1, 1,
		   1500, 0, 9, 4, 1,
		   1500, 0, 9, 2, 1,
		   2500, 0, 9, 0, 1,
		   2500, 0, 9, 2, 1,
		   3000, 0, 9, 1, 1,
		   3000, 0, 9, 0, 1,
           3500, 0, 9, 2, 1
	   };
}

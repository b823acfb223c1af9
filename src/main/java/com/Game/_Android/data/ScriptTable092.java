/*
 * Defines one constant table: a header value, count 17, three -1 slots, then seventeen five-int
 * rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable092 extends SpriteTables, DeviceTables {
    /**
     * Rows with fourth value 0 repeat every 300 up to 1500, where fourth values 0 to 4 all appear,
     * and rows with fourth value 4 then repeat every 300 up to 3000.
     */
    public final static int entries[] = new int[] {
		   463,
		   17,               // entry count
		   -1,-1,-1,         // <start point> 
           0, 4, 9, 4, 5,
		   0, 0, 9, 0, 1,
		   300, 0, 9, 0, 1,
		   600, 0, 9, 0, 1,
		   900, 0, 9, 0, 1,
		   1200, 0, 9, 0, 1,
		   1500, 0, 9, 0, 1,
		   1500, 0, 9, 1, 1,
		   1500, 0, 9, 2, 1,
		   1500, 0, 9, 3, 1,
		   1500, 0, 9, 4, 1,
		   1800, 0, 9, 4, 1,
		   2100, 0, 9, 4, 1,
		   2400, 0, 9, 4, 1,
		   2700, 0, 9, 4, 1,
		   3000, 0, 9, 4, 1,
		   3000, 4, 9, 0, 5
	   };
}

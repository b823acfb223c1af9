/*
 * Holds a constant table: a header value, count 15, three -1 slots, then fifteen five-int rows in
 * three groups.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable042 extends SpriteTables, DeviceTables {
    /**
     * Each group of five shares its first and second values and walks the fourth value from 0
     * through 4.
     */
    public final static int entries[] = new int[] {
		   463,
		   15,               // entry count
		   -1,-1,-1,         // <start point> 
		   500, 0, 9, 0, 1,
		   500, 0, 9, 1, 1, 
		   500, 0, 9, 2, 1,
		   500, 0, 9, 3, 1,
		   500, 0, 9, 4, 1,
		   500, 6, 9, 0, 3,
		   500, 6, 9, 1, 3, 
		   500, 6, 9, 2, 3,
		   500, 6, 9, 3, 3,
		   500, 6, 9, 4, 3,
           2500, 10, 9, 0, 5,
		   2500, 10, 9, 1, 5,
		   2500, 10, 9, 2, 5,
		   2500, 10, 9, 3, 5,
		   2500, 10, 9, 4, 5
	   };
}

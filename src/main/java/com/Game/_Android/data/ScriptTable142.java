/*
 * Holds a constant table: a header value, count 3, three -1 slots, then three five-int rows at
 * first values 0, 10000 and 20000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable142 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   3,               // entry count
		   -1,-1,-1,        // <start point>
           0, 12, 9, 1, 5,
		   10000, 1, 9, 4, 1,
		   20000, 1, 9, 3, 1
	   };
}

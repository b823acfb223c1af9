/*
 * Holds one fixed int table: a header value, a row count of 10, three -1 slots, then ten rows of
 * five ints each.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable012 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   10,               // entry count
		   -1,-1,-1,         // <start point>
		   0, 7, 9, 0, 1,
		   0, 7, 9, 1, 1,
		   0, 7, 9, 2, 1,
		   0, 7, 9, 3, 1,
		   0, 7, 9, 4, 1,
		   2000, 10, 9, 0, 5,
		   2000, 10, 9, 2, 5,
		   2000, 10, 9, 4, 5,
		   3000, 4, 9, 1, 5,
		   3000, 4, 9, 3, 5
	   };
}

/*
 * Defines a constant table: a header, count 10, three -1 slots, then ten five-int rows whose first
 * value is 0, 2000 or 3000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable112 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   10,               // entry count
		   -1,-1,-1,         // <start point>
		   0, 7, 9, 0, 1,
		   0, 7, 9, 1, 1,
		   0, 7, 9, 2, 1,
		   0, 7, 9, 3, 1,
		   0, 7, 9, 4, 1,
		   2000, 10, 9, 1, 5,
		   2000, 10, 9, 3, 5,
		   3000, 4, 9, 0, 5,
		   3000, 4, 9, 2, 5,
		   3000, 4, 9, 4, 5
	   };
}

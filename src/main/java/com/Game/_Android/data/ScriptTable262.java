/*
 * Defines a constant table of a header, count 1, three -1 slots and one five-int row, ten ints in
 * total.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable262 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   1,                // entry count
		   -1,-1,-1,         // <start point> 
		   500, 0, 9, 2, 1
	   };
}

/*
 * Defines a constant table of a header value, count 1, three -1 slots and a single five-int row.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable172 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   1,                // entry count
		   -1,-1,-1,         // <start point> 
		   500, 0, 9, 2, 1
	   };
}

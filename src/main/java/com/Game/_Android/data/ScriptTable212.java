/*
 * Defines a constant table: a header, count 2, three -1 slots, then two rows at 500 differing only
 * in fourth value, 1 and 3.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable212 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   2,                // entry count
		   -1,-1,-1,         // <start point> 
		   500, 0, 9, 1, 1,
		   500, 0, 9, 3, 1
	   };
}

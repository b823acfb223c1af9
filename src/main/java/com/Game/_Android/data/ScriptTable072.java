/*
 * Defines one constant int table: a header value, count 2, three -1 slots, and two five-int rows
 * sharing first value 500.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable072 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   2,                // entry count
		   -1,-1,-1,         // <start point>
		   500, 0, 9, 0, 1,   
		   500, 0, 9, 4, 1
	   };
}

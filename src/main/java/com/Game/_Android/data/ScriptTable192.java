/*
 * Defines a constant table of a header, count 2, three -1 slots and two rows that differ only in
 * their first value.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable192 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   481,
		   2,                // entry count
		   -1,-1,-1,         // <start point> 
		   500, 0, 9, 2, 1,
           1500, 0, 9, 2, 1 
	   };
}

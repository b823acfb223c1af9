/*
 * Defines one constant table of a header, count 7, three -1 slots and seven five-int rows, six of
 * which have second value 11.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable152 extends SpriteTables, DeviceTables {
    public final static int entries[] = new int[] {
		   463,
		   7,               // entry count
		   -1,-1,-1,        // <start point>
           0, 12, 9, 1, 5, 
		   1000, 11, 9, 2, 1,
		   10000, 11, 9, 3, 1,
		   10000, 11, 9, 4, 1,
		   30000, 11, 9, 2, 1,
		   30000, 11, 9, 3, 1,
		   30000, 11, 9, 4, 1
	   };
}

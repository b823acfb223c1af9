/*
 * Holds one constant table of a header, count 5, three -1 slots and five five-int rows, for 5 + 5
 * × 5 = 30 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable122 extends SpriteTables, DeviceTables {
        public final static int entries[] = new int[] {
		   463,
		   5,            // entry count
		   -1,-1,-1,     // <start point>
           0, 12, 9, 1, 5,
		   1500, 7, 9, 3, 1,
		   1500, 7, 9, 4, 1,
		   2500, 6, 9, 3, 3,
		   2500, 6, 9, 4, 3
	   };
}

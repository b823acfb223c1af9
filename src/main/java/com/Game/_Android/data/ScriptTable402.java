/*
 * Defines one constant int table: a header, count 15, three -1 slots, then fifteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable402 extends SpriteTables, DeviceTables {
   /**
    * The row-1 and row-2 groups share one pattern of second values at 0 and 2000, while row-3 at
    * 3000 sets second value 0 in all five.
    */
   public final static int entries[] = new int[] {
		   481,
		   15,                 // entry count
		   -1,-1,-1,
		   0, 0, 9, 0, 1,      // row-1
		   0, 7, 9, 1, 1,
		   0, 0, 9, 2, 1,
		   0, 7, 9, 3, 1,
		   0, 0, 9, 4, 1,
		   2000, 0, 9, 0, 1,   // row-2
		   2000, 7, 9, 1, 1,
		   2000, 0, 9, 2, 1,
		   2000, 7, 9, 3, 1,
		   2000, 0, 9, 4, 1,
		   3000, 0, 9, 0, 1,   // row-3
		   3000, 0, 9, 1, 1,
		   3000, 0, 9, 2, 1,
		   3000, 0, 9, 3, 1,
		   3000, 0, 9, 4, 1
	   };
}

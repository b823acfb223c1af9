/*
 * Holds one constant int table: a header, count 12, three -1 slots and twelve five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable162 extends SpriteTables, DeviceTables {
  /**
   * The four rows with second value 4 come first, at 500 and 1500, before the eight rows with
   * second value 0.
   */
  public final static int entries[] = new int[] {
		   463,
		   12,               // entry count
		   -1,-1,-1,         // <start point> 
		   500, 4, 9, 1, 5,
		   500, 4, 9, 3, 5,
		   1500, 4, 9, 0, 5,
		   1500, 4, 9, 4, 5,
		   1500, 0, 9, 1, 1,
		   1500, 0, 9, 2, 1,
		   1500, 0, 9, 3, 1,
		   3500, 0, 9, 0, 1,
		   3500, 0, 9, 1, 1, 
		   3500, 0, 9, 2, 1, 
		   3500, 0, 9, 3, 1, 
		   3500, 0, 9, 4, 1 
	   };
}

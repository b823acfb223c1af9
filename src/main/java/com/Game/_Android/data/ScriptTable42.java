/*
 * Holds a constant table of 16 data rows that mixes second values 11, 13 and 2, with first values
 * from 0 to 6000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable42 extends SpriteTables, DeviceTables {
  /**
   * Rows with second value 11 use third value 9, and rows with 13 use third values 4..7. The five
   * rows at 5000 sit between 3000 and 6000, so first values never decrease.
   */
  public final int entries[] = new int[] {
      499, 16, -1, -1, -1,
      0, 11, 9, 4, 1,
      0, 13, 7, 0, 1,
      0, 13, 6, 2, 1,
      0, 13, 5, 4, 1,
      1000, 13, 7, 1, 1,
      1000, 13, 5, 3, 1,
      2000, 11, 9, 1, 1,
      2000, 2, 9, 1, 4,
      2000, 2, 9, 3, 4,
      3000, 13, 4, 2, 1,
      5000, 13, 7, 0, 1,
      5000, 13, 5, 1, 1,
      5000, 13, 6, 2, 1,
      5000, 13, 7, 3, 1,
      5000, 13, 5, 4, 1,
      6000, 11, 9, 3, 1
  };
}

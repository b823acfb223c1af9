/*
 * Holds a constant table whose header starts with 463 rather than 499 and declares 15 data rows,
 * with first values from 0 to 2500.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable16 extends SpriteTables, DeviceTables {
  /**
   * Rows with second value 6 end in 3, and the rest end in 1.
   */
  public final int entries[] = new int[] {
      463, 15, -1, -1, -1,
      0, 0, 9, 0, 1,
      0, 0, 9, 1, 1,
      0, 0, 9, 2, 1,
      0, 0, 9, 3, 1,
      0, 0, 9, 4, 1,
      500, 6, 9, 4, 3,
      500, 6, 9, 0, 3,
      1000, 0, 9, 1, 1,
      1000, 0, 9, 3, 1,
      1500, 6, 9, 2, 3,
      2000, 0, 9, 0, 1,
      2000, 0, 9, 4, 1,
      2500, 0, 9, 1, 1,
      2500, 0, 9, 3, 1,
      2500, 6, 9, 2, 3
  };
}

/*
 * Holds a constant table of 14 data rows with first values from 500 to 5000. Its first thirteen
 * rows equal those of ScriptTable29.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable35 extends SpriteTables, DeviceTables {
  /**
   * Fourteen data rows plus the header row, at five ints each, give 75 ints.
   */
  public final int entries[] = new int[] {
      499, 14, -1, -1, -1,
      500, 10, 9, 1, 5,
      500, 10, 9, 3, 5,
      1500, 2, 9, 1, 4,
      1500, 2, 9, 3, 4,
      2500, 2, 9, 0, 4,
      2500, 2, 9, 2, 4,
      2500, 2, 9, 4, 4,
      3500, 0, 9, 0, 1,
      3500, 0, 9, 4, 1,
      4000, 0, 9, 0, 1,
      4000, 0, 9, 2, 1,
      4000, 0, 9, 4, 1,
      4500, 0, 9, 0, 1,
      5000, 0, 9, 4, 1
  };
}

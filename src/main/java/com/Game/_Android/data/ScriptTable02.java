/*
 * Holds a constant table with 17 data rows, ordered by first value from 500 up to 4500. The
 * interface declares no methods and only adds this array to its two parents' constants.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable02 extends SpriteTables, DeviceTables {
  /**
   * In this table the second value decides the fifth: 13 and 0 go with 1, and 2 goes with 4.
   */
  public final int entries[] = new int[] {
      499, 17, -1, -1, -1,
      500, 13, 5, 1, 1,
      500, 13, 5, 3, 1,
      1500, 2, 9, 0, 4,
      1500, 2, 9, 2, 4,
      1500, 2, 9, 4, 4,
      2500, 0, 9, 0, 1,
      2500, 0, 9, 1, 1,
      2500, 0, 9, 2, 1,
      2500, 0, 9, 3, 1,
      2500, 0, 9, 4, 1,
      3500, 2, 9, 1, 4,
      3500, 2, 9, 3, 4,
      4500, 0, 9, 0, 1,
      4500, 0, 9, 1, 1,
      4500, 0, 9, 2, 1,
      4500, 0, 9, 3, 1,
      4500, 0, 9, 4, 1
  };
}

/*
 * Stores one constant table: a header row whose second value, 17, gives the number of data rows,
 * then those rows with first values that never decrease (500 before 1500).
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable01 extends SpriteTables, DeviceTables {
  /**
   * The three -1 values fill the header out to five, so every row starts at a multiple of five; 18
   * rows times 5 gives 90 ints, and data row r starts at index 5*r.
   */
  public final int entries[] = new int[] {
      499, 17, -1, -1, -1,
      500, 13, 5, 1, 1,
      500, 13, 6, 1, 1,
      500, 13, 7, 1, 1,
      500, 13, 8, 1, 1,
      500, 13, 5, 3, 1,
      500, 13, 6, 3, 1,
      500, 13, 7, 3, 1,
      500, 13, 8, 3, 1,
      500, 13, 6, 0, 1,
      500, 13, 8, 0, 1,
      500, 13, 6, 2, 1,
      500, 13, 8, 2, 1,
      500, 13, 6, 4, 1,
      500, 13, 8, 4, 1,
      1500, 2, 9, 0, 4,
      1500, 2, 9, 2, 4,
      1500, 2, 9, 4, 4
  };
}

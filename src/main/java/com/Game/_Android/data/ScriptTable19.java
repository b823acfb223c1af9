/*
 * Holds a constant table of 25 data rows. Each row starts with 0, 13 and ends with 1, and together
 * they cover every pairing of third value 2..6 with fourth value 0..4.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable19 extends SpriteTables, DeviceTables {
  /**
   * The row order lets a pair be found by arithmetic: third 4 and fourth 2 is row 1+(4-2)*5+2 =
   * 13, which starts at index 65.
   */
  public final int entries[] = new int[] {
      499, 25, -1, -1, -1,
      0, 13, 2, 0, 1,
      0, 13, 2, 1, 1,
      0, 13, 2, 2, 1,
      0, 13, 2, 3, 1,
      0, 13, 2, 4, 1,
      0, 13, 3, 0, 1,
      0, 13, 3, 1, 1,
      0, 13, 3, 2, 1,
      0, 13, 3, 3, 1,
      0, 13, 3, 4, 1,
      0, 13, 4, 0, 1,
      0, 13, 4, 1, 1,
      0, 13, 4, 2, 1,
      0, 13, 4, 3, 1,
      0, 13, 4, 4, 1,
      0, 13, 5, 0, 1,
      0, 13, 5, 1, 1,
      0, 13, 5, 2, 1,
      0, 13, 5, 3, 1,
      0, 13, 5, 4, 1,
      0, 13, 6, 0, 1,
      0, 13, 6, 1, 1,
      0, 13, 6, 2, 1,
      0, 13, 6, 3, 1,
      0, 13, 6, 4, 1
  };
}

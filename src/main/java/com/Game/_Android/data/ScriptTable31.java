/*
 * Holds a constant table of 24 data rows ordered by first value: five at 0, one at 500, three at
 * 1500, then five each at 2500, 3500 and 4500.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable31 extends SpriteTables, DeviceTables {
  /**
   * Within a group that shares a first value, the fourth values are not sorted (the 1500 group
   * runs 3, 1, 2). So a fourth value cannot be turned into a position inside its group.
   */
  public final int entries[] = new int[] {
      499, 24, -1, -1, -1,
      0, 13, 5, 2, 1,
      0, 13, 6, 3, 1,
      0, 13, 6, 1, 1,
      0, 13, 7, 0, 1,
      0, 13, 7, 4, 1,
      500, 9, 9, 2, 1,
      1500, 9, 9, 3, 1,
      1500, 9, 9, 1, 1,
      1500, 0, 9, 2, 1,
      2500, 9, 9, 4, 1,
      2500, 9, 9, 0, 1,
      2500, 0, 9, 1, 1,
      2500, 0, 9, 2, 1,
      2500, 0, 9, 3, 1,
      3500, 0, 9, 0, 1,
      3500, 0, 9, 1, 1,
      3500, 0, 9, 2, 1,
      3500, 0, 9, 3, 1,
      3500, 0, 9, 4, 1,
      4500, 0, 9, 0, 1,
      4500, 0, 9, 1, 1,
      4500, 0, 9, 2, 1,
      4500, 0, 9, 3, 1,
      4500, 0, 9, 4, 1
  };
}

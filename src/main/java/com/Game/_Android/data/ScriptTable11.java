/*
 * Holds a constant table of 20 data rows at first values 0, 1000 and 2000, with five, ten and five
 * rows in turn.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable11 extends SpriteTables, DeviceTables {
  /**
   * The ten rows at 1000 list 13, 3, 0..4 twice, so a pass over all rows meets each of those rows
   * two times. The header count of 20 includes both copies.
   */
  public final int entries[] = new int[] {
      499, 20, -1, -1, -1,
      0, 9, 9, 0, 1,
      0, 0, 9, 1, 1,
      0, 9, 9, 2, 1,
      0, 0, 9, 3, 1,
      0, 9, 9, 4, 1,
      1000, 13, 3, 0, 1,
      1000, 13, 3, 1, 1,
      1000, 13, 3, 2, 1,
      1000, 13, 3, 3, 1,
      1000, 13, 3, 4, 1,
      1000, 13, 3, 0, 1,
      1000, 13, 3, 1, 1,
      1000, 13, 3, 2, 1,
      1000, 13, 3, 3, 1,
      1000, 13, 3, 4, 1,
      2000, 2, 9, 0, 1,
      2000, 2, 9, 1, 1,
      2000, 2, 9, 2, 1,
      2000, 2, 9, 3, 1,
      2000, 2, 9, 4, 1
  };
}

/*
 * Holds a constant table of 15 data rows, each starting with 0, 13 and ending with 1.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable26 extends SpriteTables, DeviceTables {
  /**
   * Rows come in groups of five over fourth values 0..4. In each group the outer two take the
   * lower third value (3, 5, 7) and the middle three take the next one up.
   */
  public final int entries[] = new int[] {
      499, 15, -1, -1, -1,
      0, 13, 3, 0, 1,
      0, 13, 4, 1, 1,
      0, 13, 4, 2, 1,
      0, 13, 4, 3, 1,
      0, 13, 3, 4, 1,
      0, 13, 5, 0, 1,
      0, 13, 6, 1, 1,
      0, 13, 6, 2, 1,
      0, 13, 6, 3, 1,
      0, 13, 5, 4, 1,
      0, 13, 7, 0, 1,
      0, 13, 8, 1, 1,
      0, 13, 8, 2, 1,
      0, 13, 8, 3, 1,
      0, 13, 7, 4, 1
  };
}

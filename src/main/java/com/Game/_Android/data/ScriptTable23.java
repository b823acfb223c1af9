/*
 * Holds a constant table of 14 data rows: five at first value 0, two at 1000 and seven at 2000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable23 extends SpriteTables, DeviceTables {
  /**
   * The values match ScriptTable06 entry for entry but sit in a separate array, so an edit here
   * does not reach that table.
   */
  public final int entries[] = new int[] {
      499, 14, -1, -1, -1,
      0, 13, 3, 0, 1,
      0, 13, 3, 1, 1,
      0, 13, 3, 2, 1,
      0, 13, 3, 3, 1,
      0, 13, 3, 4, 1,
      1000, 2, 9, 1, 4,
      1000, 2, 9, 3, 4,
      2000, 13, 4, 1, 1,
      2000, 13, 5, 0, 1,
      2000, 13, 5, 2, 1,
      2000, 13, 6, 1, 1,
      2000, 13, 4, 3, 1,
      2000, 13, 5, 4, 1,
      2000, 13, 6, 3, 1
  };
}

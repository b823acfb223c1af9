/*
 * Holds a constant table whose header declares 20 data rows. Every data row has third value 9, and
 * first values rise from 1000 to 5000 without ever decreasing.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable04 extends SpriteTables, DeviceTables {
  /**
   * The length is (20+1)*5 = 105, so a loop driven by the header count reads the last row at
   * indices 100 to 104.
   */
  public final int entries[] = new int[] {
      499, 20, -1, -1, -1,
      1000, 0, 9, 0, 1,
      1000, 0, 9, 1, 1,
      1000, 0, 9, 3, 1,
      1000, 0, 9, 4, 1,
      1500, 0, 9, 2, 1,
      2500, 0, 9, 0, 1,
      2500, 0, 9, 1, 1,
      2500, 0, 9, 3, 1,
      2500, 0, 9, 4, 1,
      3000, 0, 9, 2, 1,
      3500, 0, 9, 0, 1,
      3500, 0, 9, 1, 1,
      3500, 0, 9, 3, 1,
      3500, 0, 9, 4, 1,
      4000, 0, 9, 2, 1,
      5000, 2, 9, 0, 4,
      5000, 2, 9, 1, 4,
      5000, 2, 9, 2, 4,
      5000, 2, 9, 3, 4,
      5000, 2, 9, 4, 4
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable38 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. The first column rises from 0 to 4000.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      0, 9, 9, 2, 1,
      1000, 13, 7, 0, 1,
      1000, 13, 7, 1, 1,
      1000, 13, 7, 3, 1,
      1000, 13, 7, 4, 1,
      3000, 9, 9, 2, 1,
      4000, 0, 9, 0, 1,
      4000, 0, 9, 1, 1,
      4000, 0, 9, 3, 1,
      4000, 0, 9, 4, 1
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable22 extends SpriteTables, DeviceTables {
  /**
   * The header count is 6, giving 35 ints. The first column is sorted, and 1000 appears twice.
   */
  public final int entries[] = new int[] {
      499, 6, -1, -1, -1,
      0, 0, 9, 1, 1,
      500, 0, 9, 0, 1,
      1000, 9, 9, 4, 1,
      1000, 0, 9, 1, 1,
      1500, 0, 9, 2, 1,
      2000, 0, 9, 1, 1
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable40 extends SpriteTables, DeviceTables {
  /**
   * The header count is 9, giving 50 ints. The first column goes 0, 500 and 1500.
   */
  public final int entries[] = new int[] {
      499, 9, -1, -1, -1,
      0, 13, 5, 1, 1,
      0, 13, 6, 1, 1,
      0, 13, 7, 1, 1,
      0, 13, 5, 3, 1,
      0, 13, 6, 3, 1,
      0, 13, 7, 3, 1,
      500, 9, 9, 0, 1,
      500, 9, 9, 4, 1,
      1500, 2, 9, 2, 4
  };
}

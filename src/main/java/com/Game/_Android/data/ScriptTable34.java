package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable34 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. Eight rows at 0 precede those at 500 and 1500.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      0, 13, 5, 0, 1,
      0, 13, 5, 4, 1,
      0, 13, 6, 0, 1,
      0, 13, 6, 4, 1,
      0, 13, 6, 2, 1,
      0, 13, 7, 1, 1,
      0, 13, 7, 2, 1,
      0, 13, 7, 3, 1,
      500, 10, 9, 1, 5,
      1500, 2, 9, 3, 4
  };
}

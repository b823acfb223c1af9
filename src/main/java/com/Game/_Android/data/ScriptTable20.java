package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable20 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. The first column rises from 800 to 3300.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      800, 10, 9, 0, 5,
      800, 10, 9, 4, 5,
      1300, 0, 9, 1, 1,
      1300, 0, 9, 2, 1,
      1300, 0, 9, 3, 1,
      2300, 0, 9, 2, 1,
      2800, 0, 9, 1, 1,
      2800, 0, 9, 3, 1,
      2800, 0, 9, 2, 1,
      3300, 0, 9, 2, 1
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable33 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. The first column rises from 1000 to 5000.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      1000, 2, 9, 2, 4,
      2000, 2, 9, 1, 4,
      2000, 2, 9, 3, 4,
      3000, 2, 9, 0, 4,
      3000, 2, 9, 4, 4,
      3000, 0, 9, 2, 1,
      4000, 0, 9, 1, 1,
      4000, 0, 9, 3, 1,
      5000, 0, 9, 0, 1,
      5000, 0, 9, 4, 1
  };
}

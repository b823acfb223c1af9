package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable24 extends SpriteTables, DeviceTables {
  /**
   * The header count is 11, giving 60 ints. Each row's first value rises by exactly 1000, from
   * 1000 to 11000.
   */
  public final int entries[] = new int[] {
      499, 11, -1, -1, -1,
      1000, 9, 9, 0, 1,
      2000, 0, 9, 1, 1,
      3000, 0, 9, 2, 1,
      4000, 0, 9, 3, 1,
      5000, 9, 9, 4, 1,
      6000, 0, 9, 3, 1,
      7000, 0, 9, 2, 1,
      8000, 9, 9, 1, 1,
      9000, 0, 9, 2, 1,
      10000, 9, 9, 3, 1,
      11000, 9, 9, 2, 1
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable03 extends SpriteTables, DeviceTables {
  /**
   * The header count is 11, so the array holds 12 × 5 = 60 ints. The first column rises from 1500
   * to 3500.
   */
  public final int entries[] = new int[] {
      499, 11, -1, -1, -1,
      1500, 0, 9, 0, 1,
      1500, 0, 9, 2, 1,
      1500, 0, 9, 4, 1,
      2500, 2, 9, 0, 4,
      2500, 2, 9, 1, 4,
      2500, 2, 9, 2, 4,
      2500, 2, 9, 3, 4,
      2500, 2, 9, 4, 4,
      3500, 0, 9, 0, 1,
      3500, 0, 9, 2, 1,
      3500, 0, 9, 4, 1
  };
}

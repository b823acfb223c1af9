package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable32 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. The first column rises from 1000 to 6500.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      1000, 10, 9, 0, 5,
      1500, 9, 9, 1, 1,
      2000, 9, 9, 2, 1,
      2500, 9, 9, 3, 1,
      3000, 9, 9, 4, 1,
      4500, 9, 9, 0, 1,
      5000, 9, 9, 1, 1,
      5500, 9, 9, 2, 1,
      6000, 9, 9, 3, 1,
      6500, 10, 9, 4, 5
  };
}

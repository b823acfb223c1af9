package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable18 extends SpriteTables, DeviceTables {
  /**
   * The header count is 12, giving 65 ints. The first column goes 500, 1000, 3500 and 4000, kept
   * in ascending order.
   */
  public final int entries[] = new int[] {
      499, 12, -1, -1, -1,
      500, 10, 9, 1, 5,
      1000, 2, 9, 1, 4,
      1000, 0, 9, 0, 1,
      1000, 0, 9, 2, 1,
      1000, 0, 9, 3, 1,
      1000, 0, 9, 4, 1,
      3500, 10, 9, 3, 5,
      4000, 2, 9, 3, 4,
      4000, 0, 9, 0, 1,
      4000, 0, 9, 1, 1,
      4000, 0, 9, 2, 1,
      4000, 0, 9, 4, 1
  };
}

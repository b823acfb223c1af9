package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable07 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. Five rows start at 0, then five at 1000.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      0, 13, 4, 0, 1,
      0, 13, 4, 1, 1,
      0, 13, 4, 2, 1,
      0, 13, 4, 3, 1,
      0, 13, 4, 4, 1,
      1000, 2, 9, 0, 4,
      1000, 2, 9, 1, 4,
      1000, 2, 9, 2, 4,
      1000, 2, 9, 3, 4,
      1000, 2, 9, 4, 4
  };
}

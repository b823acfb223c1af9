package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable41 extends SpriteTables, DeviceTables {
  /**
   * The header count is 10, giving 55 ints. Five rows at 0 come before five at 2000.
   */
  public final int entries[] = new int[] {
      499, 10, -1, -1, -1,
      0, 9, 9, 0, 1,
      0, 2, 9, 1, 4,
      0, 2, 9, 2, 4,
      0, 2, 9, 3, 4,
      0, 2, 9, 4, 4,
      2000, 9, 9, 4, 1,
      2000, 2, 9, 0, 4,
      2000, 2, 9, 1, 4,
      2000, 2, 9, 2, 4,
      2000, 2, 9, 3, 4
  };
}

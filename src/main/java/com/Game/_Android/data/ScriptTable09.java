package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable09 extends SpriteTables, DeviceTables {
  /**
   * The header count is 6, giving 35 ints. The last row is the only one at 1000.
   */
  public final int entries[] = new int[] {
      499, 6, -1, -1, -1,
      0, 13, 4, 1, 1,
      0, 13, 5, 0, 1,
      0, 13, 5, 1, 1,
      0, 13, 5, 2, 1,
      0, 13, 6, 1, 1,
      1000, 9, 9, 4, 1
  };
}

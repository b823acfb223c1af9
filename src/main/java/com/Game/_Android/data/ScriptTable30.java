package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable30 extends SpriteTables, DeviceTables {
  /**
   * The header count is 5, giving 30 ints. The rows at 500 come before those at 1500.
   */
  public final int entries[] = new int[] {
      499, 5, -1, -1, -1,
      500, 10, 9, 1, 5,
      500, 10, 9, 3, 5,
      1500, 9, 9, 0, 1,
      1500, 9, 9, 2, 1,
      1500, 9, 9, 4, 1
  };
}

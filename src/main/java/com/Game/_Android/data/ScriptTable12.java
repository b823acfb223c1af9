package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable12 extends SpriteTables, DeviceTables {
  /**
   * The header count is 3, giving 20 ints. The first column rises from 1000 to 3000.
   */
  public final int entries[] = new int[] {
      499, 3, -1, -1, -1,
      1000, 0, 9, 0, 1,
      1000, 0, 9, 4, 1,
      3000, 10, 9, 2, 5
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable15 extends SpriteTables, DeviceTables {
  /**
   * The header count is 11, giving 60 ints. Every row shares 500 in the first column.
   */
  public final int entries[] = new int[] {
      499, 11, -1, -1, -1,
      500, 13, 2, 2, 1,
      500, 13, 3, 1, 1,
      500, 13, 3, 3, 1,
      500, 13, 4, 0, 1,
      500, 13, 4, 4, 1,
      500, 13, 5, 1, 1,
      500, 13, 5, 3, 1,
      500, 13, 6, 2, 1,
      500, 2, 9, 1, 4,
      500, 2, 9, 2, 4,
      500, 2, 9, 3, 4
  };
}

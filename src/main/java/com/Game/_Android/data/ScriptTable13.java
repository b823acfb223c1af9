package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable13 extends SpriteTables, DeviceTables {
  /**
   * The header count is 2, giving 15 ints. Both rows share 500 in the first column.
   */
  public final int entries[] = new int[] {
      499, 2, -1, -1, -1,
      500, 2, 9, 1, 4,
      500, 2, 9, 3, 4
  };
}

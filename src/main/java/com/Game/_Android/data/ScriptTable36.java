package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable36 extends SpriteTables, DeviceTables {
  /**
   * The header count is 2, giving 15 ints. The first column goes 0, then 2000.
   */
  public final int entries[] = new int[] {
      499, 2, -1, -1, -1,
      0, 11, 9, 0, 1,
      2000, 11, 9, 3, 1
  };
}

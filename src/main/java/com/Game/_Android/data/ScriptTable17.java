package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable17 extends SpriteTables, DeviceTables {
  /**
   * The header count is 2, giving 15 ints. The first column goes 500, then 1000.
   */
  public final int entries[] = new int[] {
      499, 2, -1, -1, -1,
      500, 10, 9, 2, 5,
      1000, 2, 9, 2, 4
  };
}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable08 extends SpriteTables, DeviceTables {
  /**
   * The header counts one row, so the array holds exactly 10 ints.
   */
  public final int entries[] = new int[] {
      499, 1, -1, -1, -1,
      1000, 9, 9, 1, 1
  };
}

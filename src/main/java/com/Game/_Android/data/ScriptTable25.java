package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable25 extends SpriteTables, DeviceTables {
  /**
   * The header counts a single row, giving 10 ints.
   */
  public final int entries[] = new int[] {
      499, 1, -1, -1, -1,
      0, 11, 9, 4, 1
  };
}

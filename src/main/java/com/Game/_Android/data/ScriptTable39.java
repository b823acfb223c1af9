package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable39 extends SpriteTables, DeviceTables {
  /**
   * The header starts with 463 and counts 4 rows, giving 25 ints.
   */
  public final int entries[] = new int[] {
      463, 4, -1, -1, -1,
      0, 0, 9, 0, 1,
      0, 0, 9, 3, 1,
      1000, 0, 9, 4, 1,
      1000, 0, 9, 1, 1
  };
}

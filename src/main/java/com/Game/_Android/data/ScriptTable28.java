package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable28 extends SpriteTables, DeviceTables {
  /**
   * The header starts with 463 and counts 3 rows, giving 20 ints.
   */
  public final int entries[] = new int[] {
      463, 3, -1, -1, -1,
      0, 6, 9, 1, 3,
      0, 6, 9, 3, 3,
      1000, 0, 9, 2, 1
  };
}

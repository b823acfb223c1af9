package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable05 extends SpriteTables, DeviceTables {
  /**
   * This header starts with 463, not 499, and counts 2 rows, giving 15 ints.
   */
  public final int entries[] = new int[] {
      463, 2, -1, -1, -1,
      500, 6, 9, 1, 3,
      500, 6, 9, 3, 3
  };
}

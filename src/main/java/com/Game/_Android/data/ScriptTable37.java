package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Header row with the row count, then rows of five values.
 */
public interface ScriptTable37 extends SpriteTables, DeviceTables {
  /**
   * The header count is 5, giving 30 ints. All five rows share 0 in the first column.
   */
  public final int entries[] = new int[] {
      499, 5, -1, -1, -1,
      0, 9, 9, 0, 1,
      0, 2, 9, 1, 4,
      0, 9, 9, 2, 1,
      0, 2, 9, 3, 4,
      0, 9, 9, 4, 1
  };
}

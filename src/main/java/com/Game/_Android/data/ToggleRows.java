package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 2 rows, so 15 values. Both rows share the first value 500 and differ in their fourth
 * value.
 */
public interface ToggleRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 2, -1, -1, -1, 500, 0, 9, 1, 1, 500, 0, 9,
        3, 1
    };

}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 6 rows, so 35 values. There are two groups of three rows at 1000 and 2000, with fourth
 * values 1, 2 and 3 in each.
 */
public interface CameraRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 6, -1, -1, -1, 1000, 0, 9, 1, 1, 1000, 0,
        9, 2, 1, 1000, 0, 9, 3, 1, 2000, 5, 9, 1, 1, 2000,
        5, 9, 2, 1, 2000, 5, 9, 3, 1
    };

}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 7 rows, so 40 values. The first values run 0, 1000, then three rows each at 10000 and
 * 30000.
 */
public interface ChestRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 7, -1, -1, -1, 0, 12, 9, 1, 5, 1000, 11, 9,
        2, 1, 10000, 11, 9, 3, 1, 10000, 11, 9, 4, 1,
        30000, 11, 9, 2, 1, 30000, 11, 9, 3, 1, 30000,
        11, 9, 4, 1
    };

}

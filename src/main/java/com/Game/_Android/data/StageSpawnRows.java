package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Total length must equal 5 + 5 × 22 = 115 values. The row count in the header must change
 * whenever a row is added or removed. Rows stay ordered by their first value, from 0 up to 7000.
 */
public interface StageSpawnRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 22, -1, -1, -1, 0, 11, 9, 1, 1, 0, 13, 5, 0,
        1, 0, 13, 5, 3, 1, 1000, 11, 9, 4, 1, 1000, 13, 7,
        1, 1, 1000, 13, 7, 4, 1, 2000, 13, 6, 2, 1, 3000,
        13, 8, 1, 1, 3000, 13, 8, 4, 1, 4000, 13, 7, 0, 1,
        4000, 13, 7, 3, 1, 5000, 13, 5, 2, 1, 6000, 13, 6,
        0, 1, 6000, 13, 6, 1, 1, 6000, 13, 6, 2, 1, 6000,
        13, 6, 3, 1, 6000, 13, 6, 4, 1, 7000, 13, 8, 0, 1,
        7000, 13, 8, 1, 1, 7000, 13, 8, 2, 1, 7000, 13, 8,
        3, 1, 7000, 13, 8, 4, 1
    };

}

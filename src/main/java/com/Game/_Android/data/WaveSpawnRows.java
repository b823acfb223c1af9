package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count of 25 gives 5 + 125 = 130 values. Rows are grouped by non-decreasing first
 * value, from 0 through 9000. Keep that order when inserting rows.
 */
public interface WaveSpawnRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 25, -1, -1, -1, 0, 13, 6, 1, 1, 0, 13, 6, 4,
        1, 1000, 13, 7, 0, 1, 1000, 13, 7, 3, 1, 2000, 2,
        9, 2, 4, 2000, 11, 9, 4, 1, 3000, 11, 9, 1, 1, 3000,
        2, 9, 0, 4, 3000, 2, 9, 3, 4, 3000, 11, 9, 2, 1,
        4000, 2, 9, 1, 4, 4000, 2, 9, 4, 4, 5000, 11, 9, 0,
        1, 5000, 9, 9, 2, 1, 7000, 11, 9, 3, 1, 7000, 0,
        9, 0, 1, 7000, 0, 9, 1, 1, 7000, 0, 9, 2, 1, 7000,
        0, 9, 3, 1, 7000, 0, 9, 4, 1, 9000, 9, 9, 0, 1,
        9000, 9, 9, 1, 1, 9000, 9, 9, 2, 1, 9000, 9, 9, 3,
        1, 9000, 9, 9, 4, 1
    };

}

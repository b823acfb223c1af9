package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 18 rows, so 5 + 90 = 95 values. Rows are ordered by a non-decreasing first value from 1000
 * to 11500, and several pairs share a value such as 1500 or 3500.
 */
public interface QuestRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 18, -1, -1, -1, 1000, 0, 9, 1, 1, 1500, 0, 9,
        0, 1, 1500, 0, 9, 2, 1, 3000, 0, 9, 3, 1, 3500, 0,
        9, 4, 1, 3500, 0, 9, 2, 1, 5000, 0, 9, 1, 1, 5500,
        5, 9, 0, 1, 5500, 5, 9, 2, 1, 7000, 0, 9, 3, 1, 7500,
        5, 9, 4, 1, 7500, 5, 9, 2, 1, 9000, 5, 9, 1, 1, 9500,
        5, 9, 0, 1, 9500, 5, 9, 2, 1, 11000, 5, 9, 3, 1,
        11500, 5, 9, 4, 1, 11500, 5, 9, 2, 1
    };

}

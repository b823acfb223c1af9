package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 10 rows, so 5 + 50 = 55 values. Rows are ordered by a non-decreasing first value from 500
 * to 3500. Update the header count when changing rows.
 */
public interface MazeRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 10, -1, -1, -1, 500, 0, 9, 4, 1, 500, 0, 9,
        2, 1, 1000, 0, 9, 1, 1, 1500, 0, 9, 4, 1, 1500,
        0, 9, 2, 1, 2500, 0, 9, 0, 1, 2500, 0, 9, 2, 1,
        3000, 0, 9, 1, 1, 3500, 0, 9, 0, 1, 3500, 0, 9,
        2, 1
    };

}

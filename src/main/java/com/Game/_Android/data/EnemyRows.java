package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 15 rows, so 5 + 75 = 80 values. Rows are ordered by a non-decreasing first value from 500
 * to 7500. Keep the count in step with the rows.
 */
public interface EnemyRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 15, -1, -1, -1, 500, 7, 9, 4, 1, 500, 7, 9,
        0, 1, 1500, 0, 9, 1, 1, 1500, 0, 9, 3, 1, 2500,
        0, 9, 2, 1, 3000, 0, 9, 4, 1, 3000, 0, 9, 0, 1,
        4000, 10, 9, 1, 5, 4000, 10, 9, 3, 5, 5000, 0,
        9, 2, 1, 5500, 0, 9, 4, 1, 5500, 0, 9, 0, 1, 6500,
        0, 9, 1, 1, 6500, 0, 9, 3, 1, 7500, 0, 9, 2, 1
    };

}

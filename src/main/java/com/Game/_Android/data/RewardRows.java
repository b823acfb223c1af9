package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 7 rows, so 5 + 35 = 40 values. The first value of each row is either 0 or 10000, in that
 * order.
 */
public interface RewardRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 7, -1, -1, -1, 0, 12, 9, 1, 5, 0, 11, 9, 2,
        1, 0, 11, 9, 3, 1, 0, 11, 9, 4, 1, 10000, 11, 9,
        2, 1, 10000, 11, 9, 3, 1, 10000, 11, 9, 4, 1
    };

}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 3 rows, so 20 values. The first values are 0, 10000 and 20000, in ascending order.
 */
public interface TreasureRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 3, -1, -1, -1, 0, 12, 9, 1, 5, 10000, 1, 9,
        4, 1, 20000, 1, 9, 3, 1
    };

}

package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header id here is 463, not 499. It holds 7 rows, so 40 values, ordered by a first value from
 * 500 to 2500.
 */
public interface ItemDropRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        463, 7, -1, -1, -1, 500, 0, 9, 0, 1, 1000, 6, 9,
        0, 3, 1000, 0, 9, 3, 1, 1500, 0, 9, 0, 1, 2000,
        6, 9, 4, 3, 2000, 0, 9, 1, 1, 2500, 0, 9, 0, 1
    };

}

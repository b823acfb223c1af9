package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 4 rows, so 25 values. Every row shares the first value 1000, so their order within the
 * table carries no time ordering.
 */
public interface RampRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 4, -1, -1, -1, 1000, 3, 9, 1, 5, 1000, 3,
        9, 3, 5, 1000, 0, 9, 0, 1, 1000, 0, 9, 4, 1
    };

}

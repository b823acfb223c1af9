package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 2 rows, so 15 values. The rows differ only in their first value, 500 and then 1000.
 */
public interface PulseRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 2, -1, -1, -1, 500, 0, 9, 2, 1, 1000, 0, 9,
        2, 1
    };

}
